package com.netease.gamechat.ui.main

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.common.util.SharedPrefs
import app.login.UserSession
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * J6: the main screen: its three tabs, the unread badge from the IM service, the update-check dialog; then the
 * first-visit tips, the follow a shared link asks for and the game-binding sync.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun tabsBadgeAndUpdateDialog() {
        val user = host.signIn("ann")
        val store = host.server.store
        synchronized(store) { store.version = store.version + ("latest" to "1.0.5") }
        val main = host.launch()
        assertTrue("showing $main", main is MainActivity)

        // a newer version on the server: the update dialog, which the user may put off
        host.settleUntil { host.dialogs().any { it is ConfirmDialog } }
        val update = host.dialogs().single { it is ConfirmDialog }
        assertTrue(host.visibleTexts().containsAll(listOf("New version available", "A new version is ready.", "Update now")))
        update.findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(update.isShowing)

        // the pager opens on the hall; the tabs switch pages
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        assertEquals("Match", main.findViewById<TextView>(R.id.hallText).text)
        main.findViewById<View>(R.id.chat).performClick()
        assertEquals(0, pager.currentItem)
        assertTrue(main.findViewById<View>(R.id.chat).isSelected)
        assertEquals("Lobby", main.findViewById<TextView>(R.id.hallText).text)
        main.findViewById<View>(R.id.my).performClick()
        assertEquals(2, pager.currentItem)
        assertTrue(main.findViewById<View>(R.id.my).isSelected)

        // a message from another account raises the badge by one
        val badge = main.findViewById<TextView>(R.id.messageBadge)
        host.settle()
        val before = if (badge.visibility == View.VISIBLE) badge.text.toString().toInt() else 0
        val mika = synchronized(store) { store.users.values.first { it.name == "Mika" } }
        val other = ImServer.client()
        other.service(AuthService::class.java).login(LoginInfo(mika.accid, mika.imToken))
        other.service(MsgService::class.java)
            .sendMessage(MessageBuilder.createTextMessage(user.accid, SessionTypeEnum.P2P, "play tonight?"), false)
        host.settleUntil { badge.visibility == View.VISIBLE && badge.text == "${before + 1}" }
    }

    @Test
    fun aForcedUpdateLeavesNoWayBack() {
        host.signIn("bo")
        val store = host.server.store
        synchronized(store) { store.version = store.version + mapOf("latest" to "1.1.0", "upgrade_required_if_le" to "1.0.4") }
        val main = host.launch()
        host.settleUntil { host.dialogs().any { it is ConfirmDialog } }
        val update = host.dialogs().single { it is ConfirmDialog }
        assertEquals(View.GONE, update.findViewById<View>(R.id.btnCancel).visibility)
        update.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(main.isFinishing)
        // no store app on this device: the code says so
        assertEquals("Google Play is not installed", toast())
    }

    @Test
    fun matchTipsShowOnTheFirstHallVisitOnly() {
        host.signIn("cy")
        host.start(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!)
        val main = host.settleUntil { host.showing() is MainActivity }
        val tips = main.findViewById<View>(R.id.matchTips)
        assertEquals(View.VISIBLE, tips.visibility)
        assertTrue(host.visibleTexts().contains("Tap to match with players"))
        assertTrue(SharedPrefs.getPref(main, "match_tips_shown", false))
        host.settle(4000)
        assertEquals(View.GONE, tips.visibility)

        // back on the hall later: no tips
        main.findViewById<View>(R.id.chat).performClick()
        main.findViewById<View>(R.id.hall).performClick()
        host.settle()
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.GONE, tips.visibility)
    }

    @Test
    fun theUserALinkNamedIsFollowedOnce() {
        val ann = host.signIn("ann")
        val store = host.server.store
        val mika = synchronized(store) { store.users.values.first { it.name == "Mika" } }
        SharedPrefs.putPref(host.app, "dynamic_link_uid", mika.id)
        val main = host.launch()
        host.settleUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("Followed", toast())
        assertTrue(mika.id in synchronized(store) { ann.following.toList() })
        assertEquals("", SharedPrefs.getPref(host.app, "dynamic_link_uid", "x"))
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPager).currentItem)

        // the same link again: the server refuses, the app says so
        SharedPrefs.putPref(host.app, "dynamic_link_uid", mika.id)
        host.launch()
        host.settleUntil { ShadowToast.shownToastCount() > 1 }
        assertEquals("Already following", toast())
    }

    @Test
    fun gameBindingsAreSyncedAtStart() {
        val ann = host.signIn("ann")
        synchronized(host.server.store) { ann.bindings["starfall"] = mapOf("account_name" to "ann_sf", "server" to "JP", "rank" to "Gold") }
        host.launch()
        // the session keeps each game's binding state as the server has it
        host.settleUntil { UserSession.gameBindings?.associate { it.gameCode to it.bindStatus } == mapOf("amongus" to 0, "starfall" to 1) }
    }

    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString()
}
