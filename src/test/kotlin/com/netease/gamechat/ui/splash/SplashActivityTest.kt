package com.netease.gamechat.ui.splash

import com.netease.gamechat.ui.login.LoginActivity
import com.netease.gamechat.ui.main.MainActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the launcher opens the splash, which leads a new user to log in and a returning user to the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun newUserLandsOnLoginAndStoredUserOnMain() {
        val first = host.launch()
        assertTrue("showing $first", first is LoginActivity)

        host.signIn("returning")
        val showing = host.launch()
        assertTrue("showing $showing", showing is MainActivity)
    }
}
