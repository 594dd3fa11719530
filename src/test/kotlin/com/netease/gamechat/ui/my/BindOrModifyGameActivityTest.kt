package com.netease.gamechat.ui.my

import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.bind.adapter.UserProfileFragment
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** J29: bind a game account through the binding web form and its JS bridge. */
@RunWith(RobolectricTestRunner::class)
class BindOrModifyGameActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** What the form page does on submit: post the account to its host. */
    private fun submitForm(fields: Map<String, String>): String {
        val conn = URL(host.server.root + "web/bind").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        return conn.inputStream.bufferedReader().readText()
    }

    @Test
    fun bindsThroughTheForm() {
        val user = host.signIn("binder")
        val main = host.launch()
        host.click(main.findViewById(R.id.my))
        val profile = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().single()
        // the user card's link button for an unbound game opens the form this way
        BindOrModifyGameActivity.open(profile, 1001, "amongus", requestCode = 1001)
        val page = host.settle()
        assertTrue("showing $page", page is BindOrModifyGameActivity)
        val web = page.findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals(host.server.webUrl + "form/bind/amongus?session=sid-binder", url)

        submitForm(mapOf("session" to "sid-binder", "game_code" to "amongus", "account_name" to "binder#7", "rank" to "Gold"))
        var confirmed = false
        val result = JsPromptResult { confirmed = true }
        shadowOf(web).webChromeClient.onJsPrompt(web, url, """{"api":"close"}""", "", result)
        val back = host.settle()

        assertTrue(confirmed)
        assertTrue("showing $back", back is MainActivity)
        assertEquals("binder#7", synchronized(host.server.store) { user.bindings["amongus"]?.get("account_name") })
        val bound = UserSession.gameBindings!!.single { it.gameCode == "amongus" }
        assertEquals(1, bound.bindStatus)
        assertEquals("binder#7", bound.detail?.accountName)
    }
}
