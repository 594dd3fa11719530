/*
 * Drives the login screen end to end through an AppHost: launch the app, tap loginIn to open the
 * options dialog, tap one option, answer the sign-in request that option starts, then settle until
 * another screen shows. The click, options, signIn and toast helpers carry that path, so the tests
 * differ mainly in what the sign-in SDKs and the server store hold beforehand. Results are checked
 * on the screen shown, UserSession.loginInfo, the saved prefs and the server store, which is
 * always read under a lock on the store. Every test builds its own host and closes it afterwards.
 */
package com.netease.gamechat.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.common.util.SharedPrefs
import app.login.UserSession
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.linecorp.linesdk.auth.LineLoginApi
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import com.netease.nimlib.sdk.NIMClient
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J3: log in from the login screen's options; a new user goes on to register, one who finished the novice steps to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a new host with its own
     * server and store.
     */
    private val host = AppHost()

    /**
     * Runs after each test, so nothing one test started carries into the next.
     */
    @After
    fun close() = host.close()

    private fun click(v: View) {
        // Advances the clock 600 ms before every tap, so taps never come back to back. The same
        // pause comes before the direct tap on ivClose at the end of the last test.
        SystemClock.sleep(600)
        v.performClick()
        // Runs the work the tap queued, so its effects are visible when click returns.
        host.settle()
    }

    private fun options(login: Activity): Dialog {
        click(login.findViewById(R.id.loginIn))
        // single() fails unless exactly one dialog is showing, so a stale dialog left open would
        // break every caller.
        return host.dialogs().single()
    }

    /** Taps a sign-in option and answers the sign-in it starts (the stand-in gives the user set for it). */
    private fun signIn(login: Activity, option: View, requestCode: Int): Activity {
        click(option)
        // The tap must leave exactly one request for a result pending.
        val request = host.asked.single()
        // Checks that the login screen made the request, and with the code for that option: 23 for
        // Google, 24 for Line, 140 for Twitter.
        assertEquals(login to requestCode, request.first to request.second.requestCode)
        // Returns the activity shown after the answer; the cancelled-sign-in test relies on that
        // being the login screen.
        return host.answer(request, Activity.RESULT_OK, Intent())
    }

    /**
     * Reads the text view of the latest toast's custom layout; gives null when no toast has been
     * shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString()

    /** J3 */
    @Test
    fun guestLoginTakesANewUserToRegister() {
        val login = host.launch()
        // With no saved session, the app starts on the login screen.
        assertTrue("showing $login", login is LoginActivity)
        click(options(login).findViewById(R.id.btnFreeLogin))

        // settleUntil returns the activity showing once the condition holds.
        val showing = host.settleUntil { host.showing() !is LoginActivity }
        assertTrue("showing $showing", showing is RegisterActivity)
        val info = UserSession.loginInfo!!
        assertTrue(info.newUser)
        synchronized(host.server.store) {
            // The server's sessions map ties the sid the app holds to this user.
            assertEquals(info.userId, host.server.store.sessions[info.sid])
            // The server's A/B group is copied into the prefs; the default of -1 makes a missing
            // value fail.
            assertEquals(host.server.store.users[info.userId]!!.abType, SharedPrefs.getPref(login, "ab_test_flag", -1))
        }
        // not registered yet: a restart asks to log in again
        assertEquals("", SharedPrefs.getPref(login, "user_info", "?"))
    }

    @Test
    fun lineLoginTakesAReturningUserToMain() {
        val store = host.server.store
        val user = synchronized(store) {
            // A name and a favourite game are set, and the login key "line:U42" matches the Line
            // user below. The server therefore finds a returning user, and the app goes straight
            // to main.
            store.newUser("line:U42").apply { name = "Ann"; favourGame = store.games.keys.first() }
        }
        LineLoginApi.setLoggedInUser("U42", "Ann", "line-token")
        val login = host.launch()

        signIn(login, options(login).findViewById(R.id.lineLoginContainer), 24)
        val showing = host.settleUntil { host.showing() !is LoginActivity }
        assertTrue("showing $showing", showing is MainActivity)
        // The login screen finishes once main opens.
        assertTrue(login.isFinishing)
        assertEquals(user.id, UserSession.loginInfo!!.userId)
        // The saved user_info JSON holds the user's id as a quoted string.
        assertTrue(SharedPrefs.getPref(login, "user_info", "").contains("\"${user.id}\""))
        // The IM client is logged in under the server user's accid.
        assertEquals(user.accid, NIMClient.app.account)
    }

    @Test
    fun googleAndTwitterSignInsReachTheServerLogin() {
        GoogleSignIn.setSignedInAccount(GoogleSignInAccount("kim@mail.example", "google-id-token"))
        TwitterAuthClient.setSignedInUser(77, "kimtw", "tw-token", "tw-secret")
        val login = host.launch()
        val dialog = options(login)

        signIn(login, dialog.findViewById(R.id.googleLoginContainer), 23)
        val afterGoogle = host.settleUntil { host.showing() !is LoginActivity }
        assertTrue("showing $afterGoogle", afterGoogle is RegisterActivity)
        // back from register to the options still open on the login screen
        afterGoogle.finish()
        // Lets the login screen, still holding the same options dialog, come back on top before
        // the second sign-in.
        host.settle()
        signIn(login, dialog.findViewById(R.id.twitterLoginContainer), 140)
        val afterTwitter = host.settleUntil { host.showing() !is LoginActivity }
        assertTrue("showing $afterTwitter", afterTwitter is RegisterActivity)

        val store = host.server.store
        synchronized(store) {
            // The server keys a Google login by its id token and a Twitter login by the numeric
            // user id, here 77.
            assertTrue(store.logins.containsKey("google:google-id-token"))
            assertEquals("kimtw", store.users[store.logins["twitter:77"]]!!.name)
            // The session now holds the Twitter user: the second login replaced the first.
            assertEquals(store.logins["twitter:77"], UserSession.loginInfo!!.userId)
        }
    }

    @Test
    fun cancelledSignInsStayOnLogin() {
        // With no signed-in account, the Google sign-in comes back empty.
        GoogleSignIn.setSignedInAccount(null)
        LineLoginApi.setLoggedInUser("U1", "Lee", null)
        // A null token makes the Twitter sign-in fail even though the result code is OK.
        TwitterAuthClient.setSignedInUser(5, "leetw", null, "")
        val login = host.launch()
        val dialog = options(login)

        assertTrue(signIn(login, dialog.findViewById(R.id.googleLoginContainer), 23) is LoginActivity)
        // An empty Google sign-in raises no toast, unlike Line's below.
        assertNull(toast())
        assertTrue(signIn(login, dialog.findViewById(R.id.lineLoginContainer), 24) is LoginActivity)
        assertEquals(login.getString(R.string.login_fail), toast())
        // Clears Line's toast so the null check after Twitter's sign-in can't pass or fail on it.
        ShadowToast.reset()
        // a cancelled Twitter sign-in says nothing and lets the next one start
        assertTrue(signIn(login, dialog.findViewById(R.id.twitterLoginContainer), 140) is LoginActivity)
        assertNull(toast())
        // None of the three failed sign-ins set a session.
        assertNull(UserSession.loginInfo)
        TwitterAuthClient.setSignedInUser(5, "leetw", "tw-token", "tw-secret")
        signIn(login, dialog.findViewById(R.id.twitterLoginContainer), 140)
        assertTrue(host.settleUntil { host.showing() !is LoginActivity } is RegisterActivity)
    }

    @Test
    fun failedServerLoginShowsItsMessage() {
        val login = host.launch()
        val dialog = options(login)
        // Stops the server after the dialog is open, so only the login request fails.
        host.server.stop()
        click(dialog.findViewById(R.id.btnFreeLogin))

        // The app stays on the login screen with a toast.
        assertTrue(host.settleUntil { toast() != null } is LoginActivity)
        assertEquals(login.getString(R.string.network_unavailable), toast())
        assertNull(UserSession.loginInfo)
        // closing the options leaves the login screen
        SystemClock.sleep(600)
        // The tap goes through performClick without settling; isFinishing is already true on
        // return.
        options(login).findViewById<View>(R.id.ivClose).performClick()
        assertTrue(login.isFinishing)
    }
}
