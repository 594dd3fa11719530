/*
 * Turns JSON messages that the bind page sends through JavaScript prompt() into calls on the
 * owning BindGameFragment. It also swaps the loading bar for the WebView once the page finishes
 * loading.
 */
package app.di.providers.mapping

import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.common.util.AppLogger
import com.netease.gamechat.R
import org.json.JSONException
import org.json.JSONObject

class BindWebChromeClient(private val fragment: BindGameFragment) : WebChromeClient() {
    override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
    ): Boolean {
        // Confirming first answers the page's prompt right away, whatever the message holds.
        result?.confirm()
        if (message != null) {
            try {
                val jsonObject = JSONObject(message)

                AppLogger.debug(message)

                // optString gives an empty string when api is absent, which matches no branch;
                // unknown api values are ignored as well.
                val api = jsonObject.optString("api")
                if (api != null){
                    when (api) {
                        "close" -> {
                            // The page closing triggers the two fetches whose joint success
                            // reports the bind.
                            fragment.observeData()
                        }
                        "click" -> {
                            fragment.reportEvent("game_bind_button_click")
                        }
                        "toast" -> {

                            fragment.showToast(
                                    jsonObject.optString("param")
                            )
                        }

                        "loading" -> {
                            val param = jsonObject.optString("param")
                            // Any param other than show, including a missing one, dismisses the
                            // dialog.
                            if (param == "show"){
                                fragment.showLoadingDialog()
                            }else{
                                fragment.dismissLoadingDialog()
                            }
                        }
                    }
                }

            } catch (e1: JSONException) {
                e1.printStackTrace()
            }
        }

        // Returning true tells the WebView the prompt was handled, so no native prompt dialog
        // appears.
        return true
    }

    // 获取Web页面的加载进度
    override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
    ) {

        super.onProgressChanged(view, newProgress)

        if (newProgress == 100) {
            val progressBar = fragment.view?.findViewById<ProgressBar>(R.id.loadingView)
            if (progressBar != null) {
                // Acting only while the bar is visible makes the swap happen once, even if 100 is
                // reported again.
                if (progressBar.visibility == View.VISIBLE){
                    fragment.view?.findViewById<ProgressBar>(R.id.loadingView)?.visibility = View.GONE

                    val webView = fragment.requireView().findViewById<WebView>(R.id.webView)

                    webView.visibility = View.VISIBLE
                }
            }
        }
    }
}
