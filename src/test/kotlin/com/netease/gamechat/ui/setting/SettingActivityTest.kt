package com.netease.gamechat.ui.setting

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.WebViewActivity
import com.netease.gamechat.ui.login.LoginActivity
import com.netease.nimlib.sdk.NIMClient
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J31: settings: version check and upgrade dialog, notification switch, logout, user agreement and privacy policy. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val host = AppHost()
    /**
     * The server answers on other threads, so every read and write of the store here locks on it.
     */
    private val store = host.server.store

    @After
    fun close() = host.close()

    /**
     * Replaces the version map with a copy in which each given key is set and other keys stay. For
     * example, {latest=1.1.0} plus "upgrade_required_if_le" to "1.0.4" holds both keys.
     */
    private fun setVersion(vararg fields: Pair<String, String>) = synchronized(store) { store.version = store.version + fields }

    /** Main screen → "Me" tab → settings icon. */
    private fun openSettings(): SettingActivity {
        val main = host.launch()
        host.tap(main.findViewById(R.id.my))
        host.tap(main.findViewById(R.id.ivSetting))
        // Each tap settles and returns the top activity, so after the icon's tap the settings
        // screen is on top.
        return host.showing() as SettingActivity
    }

    @Test
    fun newerVersionOfferedThenLogout() {
        val me = host.signIn("me")
        setVersion("latest" to "1.1.0")
        val main = host.launch()
        // With a newer version stored, the launch shows a dialog with "Later"; viewWithText throws
        // if none is shown, and the dialog must go before the tab can be tapped.
        host.tap(host.viewWithText("Later"))
        host.tap(main.findViewById(R.id.my))
        // The tap settles, so its result is the settings screen it opened.
        val settings = host.tap(main.findViewById(R.id.ivSetting)) as SettingActivity

        // 1.1.0 is above the build's 1.0.4, so the red dot and the "New version" label show.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.viewRedDot).visibility)
        assertEquals("New version", settings.findViewById<TextView>(R.id.tvWarningTxt).text.toString())
        host.tap(settings.findViewById(R.id.clCheckUpdate))
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("New version available", "Later", "Update now")))
        host.tap(host.viewWithText("Later"))
        // "Later" closes the dialog and leaves no other dialog.
        assertTrue(host.dialogs().isEmpty())

        assertEquals(me.accid, NIMClient.app.account)
        host.tap(settings.findViewById(R.id.tvLoginOut))
        host.tap(host.viewWithText("Log out"))
        assertTrue("showing ${host.showing()}", host.showing() is LoginActivity)
        // The default "x" would come back if the key were removed, so this checks the stored login
        // info was overwritten with an empty string.
        assertEquals("", SharedPrefs.getPref(settings, "user_info", "x"))
        assertFalse(synchronized(store) { store.sessions.containsValue(me.id) })
        assertNull(NIMClient.app.account)
    }

    @Test
    fun currentVersionAndForcedUpgrade() {
        host.signIn("me")
        val settings = openSettings()
        // Without a newer version stored, the label shows the build's own version.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.viewRedDot).visibility)
        assertEquals("v1.0.4", settings.findViewById<TextView>(R.id.tvWarningTxt).text.toString())
        host.tap(settings.findViewById(R.id.clCheckUpdate))
        assertEquals("You have the latest version", host.toast())
        assertTrue(host.dialogs().isEmpty())

        // 1.0.4 is at or below the version that must upgrade: no way to refuse, and upgrading leaves settings
        setVersion("latest" to "1.1.0", "upgrade_required_if_le" to "1.0.4")
        // Going back and reopening builds a new settings screen, which reads the changed version
        // data.
        host.tap(settings.findViewById(R.id.ivBack))
        val forced = host.tap(host.showing().findViewById(R.id.ivSetting)) as SettingActivity
        host.tap(forced.findViewById(R.id.clCheckUpdate))
        // A forced upgrade offers no "Later".
        assertTrue(host.visibleTexts().toString(), "Update now" in host.visibleTexts() && "Later" !in host.visibleTexts())
        host.tap(host.viewWithText("Update now"))
        assertTrue(forced.isFinishing)
        // Reports that the upgrade could not be opened, after the settings screen has finished.
        assertEquals("Google Play is not installed", host.toast())
    }

    @Test
    fun notificationSwitchAndPolicyPages() {
        host.signIn("me")
        // Notifications start disabled, so the switch starts unchecked.
        shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val systemSettings = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "NotificationSettings" } }
        // Registers an activity for the notification-settings action, so the intent resolves as on
        // a device.
        shadowOf(host.app.packageManager).addResolveInfoForIntent(Intent("android.settings.APP_NOTIFICATION_SETTINGS"), systemSettings)
        val settings = openSettings()

        val switch = settings.findViewById<SwitchCompat>(R.id.svPushPermissionStatus)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.flNotification).visibility)
        assertFalse(switch.isChecked)
        // Clicked without host.tap: settling would take the started intent off the shadow's queue
        // before it could be read here.
        switch.performClick()
        val opened = shadowOf(host.app).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.action)
        // The intent names this app's package, so the system page opens on its own entry.
        assertEquals(host.app.packageName, opened.getStringExtra("android.provider.extra.APP_PACKAGE"))

        for ((row, title, url) in listOf(
            Triple(R.id.flUserAgreement, "User agreement", "https://docs.service.example/doc/agreement.html"),
            Triple(R.id.flPrivacyPolicy, "Privacy policy", "https://docs.service.example/doc/policy.html"))) {
            val page = host.tap(settings.findViewById(row))
            assertTrue("showing $page", page is WebViewActivity)
            assertEquals(title, page.findViewById<TextView>(R.id.actionTitle).text.toString())
            // The shadow WebView records the URL the page loaded.
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            host.tap(page.findViewById(R.id.actionBack))
            // The back tap finishes the web page, and the original settings instance comes back on
            // top rather than a new one.
            assertTrue("showing ${host.showing()}", host.showing() === settings)
        }
    }
}
