/*
 * Shows a web form for binding or viewing a game account and closes once the bind state has been
 * reloaded. open builds the form URL from the host, a route chosen by type, the game code and the
 * session id, then starts the activity with a scene transition. The page answers through JS
 * prompts: a close message runs loadBindState. That method fires two requests together and counts
 * successes in requestCounter, and finishIfBound finishes only at a count of 2. reportEvent sends
 * analytics keyed by the game code stored in onCreate.
 */
package com.netease.gamechat.ui.my

import com.netease.gamechat.api.ApiService
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.view.Window
import android.webkit.JsPromptResult
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.util.CommonEvent
import app.dev.dialog.TestServerConfig
import app.login.UserSession
import app.bind.adapter.TopicViewModel
import app.model.Resource
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import app.bind.adapter.LoadGameBindsAction
import com.netease.gamechat.model.GameBindInfo
import app.util.text.StringHelper
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.WebViewActivity
import com.umeng.analytics.MobclickAgent
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import androidx.core.app.ActivityOptionsCompat

class BindOrModifyGameActivity : WebViewActivity() {

    companion object {
        fun open(
            from: Fragment,
            type: Int,
            gameCode: String = "",
            extra: String? = null,
            requestCode: Int = -1
        ) {
            var homeUrl = ""
            var webHost = "https://chat-portal.example/#/"
            // 1001 opens the bind form, other types the detail form
            if (type == 1001) {
                if (ApiService.isTestServer()) {
                    webHost = TestServerConfig.getWebHostUrl()
                }
                homeUrl = if (!gameCode.isBlank()) {
                    buildString {
                        append(webHost)
                        append("form/bind/")
                        append(gameCode)
                        append("?session=")
                        append(UserSession.loginInfo?.sid)
                    }
                } else {
                    buildString {
                        append(webHost)
                        append("?session=")
                        append(UserSession.loginInfo?.sid)
                    }
                }
            } else {
                if (ApiService.isTestServer()) {
                    webHost = TestServerConfig.getWebHostUrl()
                }
                // For other types a blank gameCode leaves homeUrl at its initial value, so only a
                // non-blank code yields a detail URL.
                if (!gameCode.isBlank()) {
                    homeUrl = buildString {
                        append(webHost)
                        append("form/detail/")
                        append(gameCode)
                        append("?session=")
                        append(UserSession.loginInfo?.sid)
                    }
                }
            }
            val intent = Intent(from.requireContext(), BindOrModifyGameActivity::class.java)
            intent.putExtra("home_url", homeUrl)
            intent.putExtra("title", null as String?)
            intent.putExtra("EXTRA_GAME_CODE", gameCode)
            // -1 is the default and starts without a result; any other value starts for a result
            // through the fragment, so the result is delivered to it.
            if (requestCode == -1) {
                from.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(from.requireActivity()).toBundle())
            } else {
                from.startActivityForResult(intent, requestCode,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(from.requireActivity()).toBundle())
            }
        }

        // finishes once both requests have succeeded
        private fun BindOrModifyGameActivity.finishIfBound() {
            // Both observers in loadBindState call this right after incrementing, so whichever
            // request succeeds second triggers the finish; if either fails, the count stays below
            // 2 and the page stays open.
            if (mViewModel.requestCounter.get() == 2) {
                reportEvent("game_bind_success")
                dismissLoadingDialog()
                EventBus.getDefault().post(CommonEvent(1, null))
                finishAfterTransition()
            }
        }
    }

    override fun handleJsPrompt(message: String?, result: JsPromptResult?): Boolean {
        // Confirming first answers the page's prompt call before the message is parsed, even when
        // parsing then fails.
        result?.confirm()
        try {
            message?.let {
                // The message must be a JSON object; its api field picks the action, and any other
                // value or a missing field does nothing.
                when (JSONObject(it).optString("api")) {
                    "close" -> loadBindState()
                    "click" -> reportEvent("game_bind_button_click")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return true
    }

    private fun loadBindState() {
        // Reset on each load so successes from an earlier close message don't count toward this
        // one.
        mViewModel.requestCounter.set(0)
        showLoadingDialog()
        mViewModel.topicRepository.loadTopicList(true).observe(this, {
            when (it.status) {
                app.model.Status.ERROR -> dismissLoadingDialog()
                app.model.Status.LOADING -> {}
                app.model.Status.SUCCESS -> {
                    mViewModel.requestCounter.addAndGet(1)
                    finishIfBound()
                }
            }
        })
        // A fresh LiveData per call receives the result of LoadGameBindsAction, launched on the
        // view model's scope.
        val gameBinds = MutableLiveData<Resource<Any?>>()
        mViewModel.scope.launch { LoadGameBindsAction(gameBinds, mViewModel).execute() }
        gameBinds.observe(this, {
            when (it.status) {
                app.model.Status.ERROR -> dismissLoadingDialog()
                app.model.Status.LOADING -> {}
                app.model.Status.SUCCESS -> {
                    // Stores a mutable copy of the loaded list in the session; null data stores
                    // null.
                    UserSession.gameBindings = (it.data as List<GameBindInfo>?)?.toMutableList()
                    mViewModel.requestCounter.addAndGet(1)
                    finishIfBound()
                }
            }
        })
    }

    private lateinit var mViewModel: TopicViewModel

    override fun canGoBack(): Boolean {
        return false
    }
    private fun reportEvent(eventId: String) {
        // topicId comes from EXTRA_GAME_CODE, so a page opened without a game code reports no
        // events.
        if (mViewModel.topicId.isNullOrBlank()) return

        // Known codes map to display names, for example amongus gives among_us; any other code
        // reports the catch-all name.
        val gameName = when (mViewModel.topicId) {
            "diwurenge" -> "第五人格"
            "huangyexingdong" -> "荒野行动"
            "amongus" -> "among_us"
            "yingxionglianmeng" -> "英雄联盟"
            else -> "其他游戏"
        }

        val eventMap = mapOf("game" to gameName)
        StringHelper.logMap("[report event] eventId ", eventId, " params ", eventMap)
        MobclickAgent.onEventObject(this, eventId, eventMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.apply {
            // Content transitions must be requested before content is added, so this runs ahead of
            // super.onCreate, which the findViewById below relies on to have set the layout.
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            enterTransition = Slide()
        }
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.actionBack).setImageResource(R.drawable.ic_icon_close)
        // Set here because mViewModel is lateinit and reportEvent below reads it.
        mViewModel = ViewModelProvider(viewModelStore, viewModelFactory)[TopicViewModel::class.java]
        mViewModel.topicId = intent.getStringExtra("EXTRA_GAME_CODE") ?: ""

        reportEvent("game_bind_page_view")
    }
}
