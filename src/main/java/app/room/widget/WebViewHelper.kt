/*
 * Wraps a WebView, applying base settings at construction and the rest in configure. The
 * constructor sets UTF-8 as the default encoding, appends an app tag to the user agent, disables
 * zoom, and sets overlay scrollbars. configure enables JavaScript, file, DOM storage and database
 * access, and installs the supplied clients or defaults. The default view client swaps in a
 * bundled error page only when the main frame fails to load.
 */
package app.room.widget

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewHelper(private val context: Context,
                    private val webView: WebView,
                    webChromeClient: WebChromeClient? = null,
                    webViewClient: WebViewClient? = null) {

    /**
     * Kept so configure can install them. A null value falls back to a default client.
     */
    private val chromeClient: WebChromeClient? = webChromeClient
    private val webViewClient: WebViewClient? = webViewClient

    private class WebViewErrorClient: WebViewClient() {
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // This overload fires for failing subresources too; only a main-frame failure replaces
            // the page with the bundled error page.
            if (request?.isForMainFrame == true) {
                view?.loadUrl("file:///android_asset/error.html")
            }
        }
    }

    init {
        webView.settings.apply {
            defaultTextEncodingName = "UTF-8"
        }

        with(webView) {
            /** add ;gamechat/android */
            settings.userAgentString = settings.userAgentString + ";gamechat/android"

            settings.setSupportZoom(false)

            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        }
    }

    /**
     * Must run before content loads for these settings to apply. It returns the helper for
     * chaining.
     */
    fun configure(): WebViewHelper {
        with(webView) {
            // Network loads skip the HTTP cache even though the app cache is enabled below.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            this@WebViewHelper.context.cacheDir?.absolutePath?.let {
                webView.settings.setAppCachePath(it)
            }
            webView.settings.setAppCacheEnabled(true)
            settings.javaScriptEnabled = true
            // Drops that named JavaScript bridge so pages cannot reach it.
            removeJavascriptInterface("searchBoxJavaBridge_")

            settings.allowFileAccess = true

            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            webChromeClient = chromeClient ?: WebChromeClient()
            // A caller-supplied client replaces WebViewErrorClient entirely, so the bundled error
            // page is not shown.
            webViewClient = this@WebViewHelper.webViewClient ?: WebViewErrorClient()
        }
        return this
    }
}
