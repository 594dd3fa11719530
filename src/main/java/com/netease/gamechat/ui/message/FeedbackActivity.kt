/*
 * Serves a feedback web page and answers its prompt()-based bridge calls. A page sends a JSON
 * message naming an api; for get_api_token, with both callback names present and the WebView on
 * the home origin, a token request runs in the ApiHolder scope and writes into a LiveData. The
 * activity observes that LiveData and calls the page's success or failure function with the
 * result. Back navigation is also changed for list and detail pages, based on the current URL.
 */
package com.netease.gamechat.ui.message

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.model.Resource
import app.model.Status
import app.blacklist.ApiHolder
import app.blacklist.feedbackTokenCoroutine
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FeedbackToken
import com.netease.gamechat.ui.common.WebViewActivity
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class FeedbackActivity : WebViewActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var viewModel: ApiHolder

    /**
     * The prompt is confirmed before parsing, so the page's prompt() returns at once. This method
     * returns true in every case, including when parsing fails.
     */
    override fun handleJsPrompt(message: String?, result: JsPromptResult?): Boolean {
        result?.confirm()
        message?.apply {
            try {
                val json = JSONObject(this)
                val api = json.optString("api")
                when (api) {
                    "get_api_token" -> {
                        val params = json.optString("params")
                        // params is a JSON string parsed a second time here. A missing key makes
                        // optString return "", so JSONObject("") throws the JSONException caught
                        // below. A missing callback name yields "", which the isEmpty check
                        // rejects.
                        val onSuccess = JSONObject(params).optString("on_success")
                        val onFailure = JSONObject(params).optString("on_failure")
                        // 调用API获取token
                        if (!TextUtils.isEmpty(onSuccess) && !TextUtils.isEmpty(onFailure) && isHomeOrigin()) {
                            fetchApiToken(onSuccess, onFailure)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return true
    }

    private fun isHomeOrigin(): Boolean {
        val current = Uri.parse(findViewById<WebView>(R.id.webView).url ?: return false)
        val home = Uri.parse(homeUrl)
        return current.scheme.equals(home.scheme, ignoreCase = true) &&
                current.host?.equals(home.host, ignoreCase = true) == true
    }

    /**
     * The LiveData starts as LOADING. The launched coroutine fills it with the result, and the
     * observer is bound to this activity's lifecycle.
     */
    private fun fetchApiToken(onSuccess: String, onFailure: String) {
        val liveData = MutableLiveData<Resource<FeedbackToken>>()
        liveData.value = Resource(Status.LOADING, null, null)
        viewModel.scope.launch { feedbackTokenCoroutine(liveData, viewModel) }
        liveData.observe(this, Observer {
            when (it.status) {
                Status.LOADING -> {

                }
                Status.ERROR -> {
                    val reason = it.message
                    // An error with a null message shows no toast and calls neither callback.
                    if (null != reason) {
                        showFailToast(reason)
                        runJavascript("$onFailure(${JSONObject.quote(reason)})")
                    }
                }
                Status.SUCCESS -> {
                    // This branch assumes a SUCCESS resource carries data; if it does not, !!
                    // throws.
                    val token = it.data!!.token
                    // Device info handed to the page together with the token
                    val apiParam = "{\"Product\":\"${Build.MODEL}\"," +
                            "\"System-Type\":\"Android\"," +
                            "\"FB-ProductTag\":\"gc\"," +
                            "\"System-Version\":\"${Build.VERSION.SDK_INT}\"," +
                            "\"App-Version-Code\":\"${ApiService.getVersionCode(this@FeedbackActivity)}\"," +
                            "\"Screen-Size\":\"${ApiService.getScreenWidth(this@FeedbackActivity)}x${ApiService.getScreenHeight(this@FeedbackActivity)}\"}"
                    // quote() turns the token into an escaped JSON string literal, and apiParam is
                    // passed as an object literal, giving a call like cb("t",{...}).
                    runJavascript("$onSuccess(${JSONObject.quote(token)},$apiParam)")
                }
            }
        })
    }


    /**
     * Returns false on any URL containing feedback_list; otherwise the WebView's own history
     * decides.
     */
    override fun canGoBack(): Boolean = findViewById<WebView>(R.id.webView).run {
        !(url ?: "").contains("feedback_list") && canGoBack()
    }

    /**
     * From a detail page, Back reloads homeUrl instead of stepping through history.
     */
    override fun onBackPressed() {
        findViewById<WebView>(R.id.webView).run {
            if ((url ?: "").contains("feedback_detail")) {
                loadUrl(homeUrl)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fetchApiToken reads this lateinit field, so it must be set before a token request
        // arrives.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ApiHolder::class.java)
    }
}
