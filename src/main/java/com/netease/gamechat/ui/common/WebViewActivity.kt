/*
 * Hosts a WebView that loads a URL passed in the intent, with a title bar and back and close
 * buttons. start puts the URL and optional title into the intent. onCreate configures the WebView
 * through WebViewHelper with the inner chrome client and then loads the URL. The chrome client
 * reveals the page once loading reaches 100, shows close only while there is history, fills an
 * empty title from the page, and forwards JavaScript prompts to handleJsPrompt. Subclasses can
 * override handleJsPrompt and canGoBack.
 */
package com.netease.gamechat.ui.common

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.touchAlphaEffect
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.base.ChatRoomBaseActivity
import app.common.util.AppLogger
import app.room.widget.WebViewHelper
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService

open class WebViewActivity : ChatRoomBaseActivity() {

    /**
     * Set in onCreate, to the empty string if the extra is missing; reading it before onCreate
     * throws.
     */
    lateinit var homeUrl: String

    companion object {
        @JvmStatic
        fun start(from: Activity, homeUrl: String?, title: String?) {
            val intent = Intent(from, WebViewActivity::class.java)
            intent.putExtra("home_url", homeUrl)
            intent.putExtra("title", title)
            from.startActivity(intent)
        }
    }

    /**
     * The script runs in the currently loaded page through a javascript: URL, and no result is
     * returned to the caller.
     */
    fun runJavascript(javascript: String) {
        findViewById<WebView>(R.id.webView).loadUrl("javascript:$javascript")
    }

    /**
     * Back walks the WebView's history first and closes the activity only when there is nothing
     * left to go back to.
     */
    override fun onBackPressed() {
        if (!canGoBack()) super.onBackPressed()
        else findViewById<WebView>(R.id.webView).goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarLightMode(this)
        ApiService.setNavigationBarLightMode(this)
        setContentView(R.layout.activity_webview)
        findViewById<WebView>(R.id.webView).run {
            WebViewHelper(this@WebViewActivity, this, WebViewChromeClient()).configure()
        }
        // A title passed in the intent is shown at once and keeps precedence over the page's own
        // title.
        intent.getStringExtra("title")?.let {
            findViewById<TextView>(R.id.actionTitle).text = it
        }
        homeUrl = intent.getStringExtra("home_url") ?: ""
        AppLogger.info("home url:$homeUrl")
        findViewById<WebView>(R.id.webView).loadUrl(homeUrl)
        findViewById<ImageView>(R.id.actionBack).touchAlphaEffect(0.5f)
        findViewById<ImageView>(R.id.actionBack).onSingleClick {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.actionClose).touchAlphaEffect(0.5f)
        findViewById<ImageView>(R.id.actionClose).onSingleClick {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading about:blank after super.onDestroy replaces whatever page was still showing in
        // the WebView.
        findViewById<WebView>(R.id.webView).loadUrl("about:blank")
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.webView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webView).onResume()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun canGoBack(): Boolean {
        return findViewById<WebView>(R.id.webView).canGoBack()
    }

    /**
     * Returning false lets the WebView handle the prompt normally. An override that returns true
     * takes over the prompt and must confirm or cancel the result itself.
     */
    open fun handleJsPrompt(message: String?, result: JsPromptResult?): Boolean {
        return false
    }

    inner class WebViewChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The loading view is hidden and the page shown only the first time progress reaches
            // 100 while the loader is still visible. Later loads do not hide the page again.
            if (newProgress == 100 && findViewById<ProgressBar>(R.id.loadingView)?.visibility == View.VISIBLE) {
                findViewById<ProgressBar>(R.id.loadingView)?.visibility = View.GONE
                findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            }
            // Close visibility is recomputed on every progress update, so it appears as soon as
            // the history allows going back.
            findViewById<ImageView>(R.id.actionClose).visibility = if (canGoBack()) View.VISIBLE else View.GONE
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The page title fills the bar only when it is empty, so an intent title is never
            // overwritten.
            if (findViewById<TextView>(R.id.actionTitle).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.actionTitle).text = title
            }
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            return handleJsPrompt(message, result)
        }
    }
}
