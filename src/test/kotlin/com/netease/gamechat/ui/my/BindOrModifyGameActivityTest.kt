package com.netease.gamechat.ui.my

import android.app.Activity
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.bind.adapter.UserProfileFragment
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J29: bind or modify a game account on the binding web form; the page tells the app through its JS bridge
 * (prompt messages to the activity's chrome client), and the app reloads the bindings and closes the form.
 */
@RunWith(RobolectricTestRunner::class)
class BindOrModifyGameActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * From the start to the form of a game, opened from the main screen's own profile as the user card's game
     * buttons open it (the card lists only bound games and hides their more button, so no tap leads there).
     */
    private fun form(user: String, type: Int, game: String): Activity {
        host.signIn(user)
        val main = host.launch()
        host.tap(main.findViewById(R.id.my))
        val profile = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<UserProfileFragment>().single()
        BindOrModifyGameActivity.open(profile, type, game, requestCode = 1001)
        return host.settleUntil { host.showing() is BindOrModifyGameActivity }
    }

    @Test
    fun bindsThroughTheForm() {
        val page = form("binder", 1001, "amongus")
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals(host.server.webUrl + "form/bind/amongus?session=sid-binder", shadowOf(web).lastLoadedUrl)

        host.postForm("web/bind", mapOf("session" to "sid-binder", "game_code" to "amongus", "account_name" to "binder#7", "rank" to "Gold"))
        assertTrue(host.prompt(web, """{"api":"close"}"""))

        host.settleUntil { host.showing() is MainActivity }
        val bound = UserSession.gameBindings!!.single { it.gameCode == "amongus" }
        assertEquals(1, bound.bindStatus)
        assertEquals("binder#7", bound.detail?.accountName)
    }

    @Test
    fun modifyOpensTheDetailFormWhichClosesOnlyOnItsCloseMessage() {
        val page = form("editor", 1002, "starfall")
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals(host.server.webUrl + "form/detail/starfall?session=sid-editor", shadowOf(web).lastLoadedUrl)

        // the page's button click is reported; a message that is no JSON is answered and dropped
        assertTrue(host.prompt(web, """{"api":"click"}"""))
        val click = MobclickAgent.events.last { it.id == "game_bind_button_click" }
        assertEquals(mapOf("game" to "其他游戏"), click.params)
        assertTrue(host.prompt(web, "done"))
        assertTrue(host.showing() === page)

        host.postForm("web/bind", mapOf("session" to "sid-editor", "game_code" to "starfall", "account_name" to "ed", "server" to "JP"))
        assertTrue(host.prompt(web, """{"api":"close"}"""))
        host.settleUntil { host.showing() !== page }
        assertEquals("JP", UserSession.gameBindings!!.single { it.gameCode == "starfall" }.detail?.server)
    }
}
