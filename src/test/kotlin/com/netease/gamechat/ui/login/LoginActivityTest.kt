package com.netease.gamechat.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.common.util.SharedPrefs
import app.login.UserSession
import com.linecorp.linesdk.auth.LineLoginApi
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import com.netease.nimlib.sdk.NIMClient
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3: log in from the login screen's options; a new user goes on to register, one who finished the novice steps to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun options(login: Activity): Dialog {
        SystemClock.sleep(600)
        login.findViewById<View>(R.id.loginIn).performClick()
        host.settle()
        return host.dialogs().single()
    }

    @Test
    fun guestLoginTakesANewUserToRegister() {
        val login = host.launch()
        assertTrue("showing $login", login is LoginActivity)
        options(login).findViewById<View>(R.id.btnFreeLogin).performClick()

        val showing = host.settle()
        println("TOAST " + org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text + " " + host.visibleTexts())
        assertTrue("showing $showing", showing is RegisterActivity)
        val info = UserSession.loginInfo!!
        synchronized(host.server.store) {
            assertEquals(info.userId, host.server.store.sessions[info.sid])
        }
        assertTrue(info.newUser)
    }

    @Test
    fun lineLoginTakesAReturningUserToMain() {
        val store = host.server.store
        val user = synchronized(store) {
            store.newUser("line:U42").apply { name = "Ann"; favourGame = store.games.keys.first() }
        }
        LineLoginApi.setLoggedInUser("U42", "Ann", "line-token")
        val login = host.launch()
        options(login).findViewById<View>(R.id.lineLoginContainer).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(24, request.requestCode)
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, Intent())

        val showing = host.settle()
        assertTrue("showing $showing", showing is MainActivity)
        assertEquals(user.id, UserSession.loginInfo!!.userId)
        assertTrue(SharedPrefs.getPref(login, "user_info", "").contains(user.id))
        assertEquals(user.accid, NIMClient.app.account)
    }
}
