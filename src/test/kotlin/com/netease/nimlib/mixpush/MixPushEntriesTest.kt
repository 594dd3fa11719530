/*
 * Feeds the vendor push SDK callbacks to the app's receivers and services and checks two results:
 * the token the IM push layer holds, and the launcher start that a notification tap causes. Each
 * registration overwrites the single stored token, so the tests read it right after each call. For
 * a tap, the dispatcher starts the splash activity with the push data as extras; tapped() takes
 * that start off the shadow's queue and hands back its intent. A tap on a chat notification from
 * FCM is followed through settling to the chat screen. A failed registration clears the token. A
 * null token leaves it as it was. A push without the IM marker starts nothing.
 */
package com.netease.nimlib.mixpush

import android.content.Intent
import com.heytap.msp.push.mode.DataMessage
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.gamechat.ui.splash.SplashActivity
import com.netease.nimlib.mixpush.core.MixPushDispatcher
import com.netease.nimlib.mixpush.fcm.FCMTokenService
import com.netease.nimlib.mixpush.hw.HWPushService
import com.netease.nimlib.mixpush.mi.MiPushReceiver
import com.netease.nimlib.mixpush.mz.MZPushReceiver
import com.netease.nimlib.mixpush.oppo.OppoPushService
import com.netease.nimlib.mixpush.plugin.MixPushInteract
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** J34: tokens and notification taps that the vendor push SDKs hand to the app's push entries reach the IM push dispatcher. */
@RunWith(RobolectricTestRunner::class)
class MixPushEntriesTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * A new MixPushInteract on each call, so each read sees whatever token the last registration
     * stored.
     */
    private fun token() = MixPushInteract().token

    /** The payload of the activity the last tap started (the launcher, as the dispatcher opens it). */
    private fun tapped(): Intent {
        // Taking the intent also removes it from the shadow's queue, so each tap's check sees only
        // its own start.
        val started = shadowOf(host.app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        return started
    }

    @Test
    fun vendorTokensAndTapsReachTheDispatcher() {
        // The app is launched before any push entry is called.
        host.launch()
        val app = host.app
        MiPushReceiver().onReceiveRegisterResult(app, MiPushCommandMessage("register", listOf("mi-token"), 0))
        // Each vendor's token replaces the one before, so only the latest registration is held.
        assertEquals("mi-token", token())
        MZPushReceiver().onRegisterStatus(app, RegisterStatus("mz-token"))
        assertEquals("mz-token", token())
        Robolectric.setupService(HWPushService::class.java).onNewToken("hw-token")
        assertEquals("hw-token", token())
        Robolectric.setupService(FCMTokenService::class.java).onNewToken("fcm-token")
        assertEquals("fcm-token", token())
        ShadowBuild.setManufacturer("oppo")
        com.netease.nimlib.mixpush.platform.MixPushDispatcher.getPlatform(10)!!.register(app, app.packageName, "key", "secret")
        // With the manufacturer set, the platform registration stores a token of its own,
        // different from the FCM one set just before.
        assertTrue(token()!!.isNotEmpty() && token() != "fcm-token")

        // Each tap payload carries the "nim" key and a "from" value; the launcher intent it starts
        // carries that "from" as an extra.
        MiPushReceiver().onNotificationMessageClicked(app, MiPushMessage(mapOf("nim" to "1", "from" to "mi"), true))
        assertEquals("mi", tapped().getStringExtra("from"))
        MZPushReceiver().onNotificationClicked(app, MzPushMessage("""{"nim":"1","from":"mz"}"""))
        assertEquals("mz", tapped().getStringExtra("from"))
        Robolectric.setupService(OppoPushService::class.java).processMessage(app, DataMessage("""{"nim":"1","from":"oppo"}"""))
        assertEquals("oppo", tapped().getStringExtra("from"))
        // Calls the core dispatcher directly with a platform number and the data map.
        MixPushDispatcher.forPlatform(6).onNotificationClick(app, mapOf("nim" to "1", "from" to "hw"))
        assertEquals("hw", tapped().getStringExtra("from"))
    }

    @Test
    fun fcmTapOnAChatOpensItOverTheMainScreen() {
        host.signIn("kai")
        val peer = synchronized(host.server.store) { host.server.store.newUser("guest:peer").accid }
        host.launch()
        // The launcher intent with an FCM message id and a chat payload, as a tapped FCM
        // notification delivers it.
        val tap = host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!
            .putExtra("google.message_id", "m1").putExtra("msg", """{"type":0,"from":"$peer"}""")
        host.start(tap)
        // Settling follows the activities that the splash starts from that payload.
        val chat = host.settle()
        assertTrue("showing $chat", chat is ChatActivity)
        assertEquals(peer, chat.intent.getStringExtra("acc_id"))
    }

    @Test
    fun failedRegistrationsAndOthersPushesStayAway() {
        host.launch()
        val app = host.app
        val before = token()
        // A registration that yields no token keeps the previous one.
        MZPushReceiver().onRegisterStatus(app, RegisterStatus(null))
        assertEquals(before, token())
        MiPushReceiver().onReceiveRegisterResult(app, MiPushCommandMessage("register", listOf("mi-token"), 70000001))
        // The same register result with a result code other than 0 clears the token.
        assertNull(token())
        MiPushReceiver().onNotificationMessageClicked(app, MiPushMessage(mapOf("from" to "someone"), true))
        // A push without the "nim" key starts no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
