package com.netease.gamechat.ui.message

import android.webkit.WebView
import android.widget.TextView
import com.netease.gamechat.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J33: the feedback page: its JS request for the API token is answered with the signed-in user's token. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Main screen → "Me" tab → settings → feedback. */
    private fun openFeedback(): FeedbackActivity {
        val main = host.launch()
        host.tap(main.findViewById(R.id.my))
        host.tap(main.findViewById(R.id.ivSetting))
        return host.tap(host.showing().findViewById(R.id.flFeedback)) as FeedbackActivity
    }

    /** What the page does: a JS prompt to the app's bridge (the web view's chrome client); true when the app took it. */
    private fun prompt(web: WebView, message: String): Boolean {
        val taken = shadowOf(web).webChromeClient.onJsPrompt(web, web.url, message, "", null)
        host.settle()
        return taken
    }

    private fun tokenRequest(onSuccess: String, onFailure: String) =
        """{"api":"get_api_token","params":"{\"on_success\":\"$onSuccess\",\"on_failure\":\"$onFailure\"}"}"""

    /** The script the app ran in the page last. */
    private fun lastScript(web: WebView) = shadowOf(web).lastLoadedUrl.removePrefix("javascript:")

    @Test
    fun pageGetsTheApiToken() {
        val me = host.signIn("me")
        val page = openFeedback()
        assertEquals("Feedback", page.findViewById<TextView>(R.id.actionTitle).text.toString())
        val web = page.findViewById<WebView>(R.id.webView)

        assertTrue(prompt(web, tokenRequest("gotToken", "noToken")))
        val script = lastScript(web)
        assertTrue(script, script.startsWith("gotToken(\"${me.feedbackToken}\",{"))
        assertTrue(script, script.contains("\"System-Type\":\"Android\""))
    }

    @Test
    fun otherRequestsAndFailures() {
        host.signIn("me")
        val page = openFeedback()
        val web = page.findViewById<WebView>(R.id.webView)
        val home = shadowOf(web).lastLoadedUrl

        // not a request the app knows, or one without both callbacks: taken, not answered
        assertTrue(prompt(web, "not json"))
        assertTrue(prompt(web, """{"api":"close"}"""))
        assertTrue(prompt(web, """{"api":"get_api_token","params":"{\"on_success\":\"ok\"}"}"""))
        assertEquals(home, shadowOf(web).lastLoadedUrl)

        // a page of another site gets no token
        web.loadUrl("https://elsewhere.example/feedback_list.html")
        assertTrue(prompt(web, tokenRequest("ok", "bad")))
        assertEquals("https://elsewhere.example/feedback_list.html", shadowOf(web).lastLoadedUrl)

        // back from a detail page goes to the feedback list
        web.loadUrl(home.replace("feedback_list", "feedback_detail"))
        page.onBackPressed()
        assertEquals(home, shadowOf(web).lastLoadedUrl)

        // the token can't be had: the page is told why
        host.server.stop()
        assertTrue(prompt(web, tokenRequest("ok", "bad")))
        assertEquals("bad(\"No network connection\")", lastScript(web))
        assertEquals("No network connection", host.toast())
    }
}
