package com.netease.gamechat.ui.my

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.User
import com.netease.gamechat.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J24: a user's profile (MyActivity with UserProfileFragment): another user's, reached from a search row, with
 * its follow button and more menu; the own one on the main screen's "me" tab with its game cards and share.
 */
@RunWith(RobolectricTestRunner::class)
class MyActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun user(name: String): User = synchronized(host.server.store) { host.server.store.users.values.first { it.name == name } }

    private fun view(id: Int): View = host.showing().findViewById(id)

    /** The title bar's more button (the game cards have views of the same id). */
    private fun more(): View = view(R.id.clTitleBar).findViewById(R.id.ivMore)

    /** A view of the profile: of its title bar, else of its scrolling part. */
    private fun part(id: Int): View = view(R.id.clTitleBar).findViewById(id) ?: view(R.id.svContainer).findViewById(id)

    @Test
    fun anotherUsersProfileShowsTheirInfoAndFollows() {
        val me = host.signIn("me")
        host.launch()
        val profile = host.openProfile("Mika")
        host.settleUntil { "mika#2041" in host.visibleTexts() }

        assertTrue("showing $profile", profile is MyActivity)
        val texts = host.visibleTexts()
        val mika = user("Mika")
        assertTrue(texts.toString(), texts.containsAll(listOf("Mika", "ID:${mika.id}", "Crewmate, mostly.", "mika#2041", "Gold")))
        // another user's: back, more and impressions, no settings or editing
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.ivBack, R.id.ivMore, R.id.tvAddImpression, R.id.ivSetting, R.id.tvEditInfo).map { part(it).visibility })
        host.tap(view(R.id.flWatch))
        host.settleUntil { view(R.id.flWatch).visibility == View.GONE }

        synchronized(host.server.store) { assertEquals(setOf(mika.id), me.following) }
        assertEquals(View.GONE, view(R.id.flWatch).visibility)
        assertEquals("Followed", host.toast())
    }

    @Test
    fun moreMenuOffersWhatTheUserCanStillDo() {
        val me = host.signIn("me")
        val mika = user("Mika")
        synchronized(host.server.store) { me.following += mika.id }
        host.launch()
        host.openProfile("Mika")
        host.settleUntil { "mika#2041" in host.visibleTexts() }
        assertEquals(View.GONE, view(R.id.flWatch).visibility)

        // followed and not blocked: all three, unfollow first; unfollowing asks first
        host.tap(more())
        assertEquals(listOf("Unfollow", "Block", "Report and block", "Cancel"), host.visibleTexts().takeLast(4))
        host.tap("Unfollow")
        assertTrue(host.visibleTexts().toString(), "Unfollow this user?" in host.visibleTexts())
        host.tap("Unfollow")
        host.settleUntil { view(R.id.flWatch).visibility == View.VISIBLE }
        synchronized(host.server.store) { assertTrue(me.following.isEmpty()) }
        assertEquals(View.VISIBLE, view(R.id.flWatch).visibility)

        // no longer followed: block, which also asks first
        host.tap(more())
        assertEquals(listOf("Link", "Block", "Report and block", "Cancel"), host.visibleTexts().takeLast(4))
        host.tap("Block")
        host.tap("OK")
        host.settleUntil { host.toast() == "User blocked" }
        synchronized(host.server.store) { assertEquals(setOf(mika.id), me.blacklist) }

        // blocked: only the report is left
        host.tap(more())
        assertEquals(listOf("Link", "Report and block", "Cancel"), host.visibleTexts().takeLast(3))
    }

    @Test
    fun ownProfileCopiesAndRemovesAGameCardAndSharesItself() {
        val me = host.signIn("me")
        synchronized(host.server.store) {
            me.signature = "Hi there"
            me.bindings["amongus"] = mapOf("account_name" to "me#7", "server" to "EU", "rank" to "Silver")
            me.following += user("Mika").id
            user("Ren").following += me.id
            user("Mika").following += me.id
        }
        host.launch()
        host.tap(view(R.id.my))
        host.settleUntil { "me#7" in host.visibleTexts() && view(R.id.tvWatchedNum).let { it as TextView }.text == "2" }
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("me", "ID:${me.id}", "Hi there", "me#7")))
        assertEquals(listOf("1", "2"), listOf(R.id.tvWatchingNum, R.id.tvWatchedNum).map { view(it).let { v -> v as TextView }.text.toString() })
        // the own one, a tab of the main screen: settings and editing, no back, more or impressions
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.ivBack, R.id.ivMore, R.id.tvAddImpression, R.id.ivSetting, R.id.tvEditInfo, R.id.flWatch).map { part(it).visibility })
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val card = view(R.id.rvGameHistory).let { it as RecyclerView }.findViewHolderForAdapterPosition(0)!!.itemView
        host.tap(card.findViewById<View>(R.id.ivCopy))
        assertEquals("me#7", clipboard.primaryClip!!.getItemAt(0).text)

        // editing opens the game's account form
        host.tap(card.findViewById<View>(R.id.ivMore))
        host.tap("Edit game account")
        val form = host.dialogs().last().findViewById<WebView>(R.id.webView)
        val url = shadowOf(form).lastLoadedUrl
        assertTrue(url, url.endsWith("#/game/detail/amongus?session=sid-me"))
        host.tap(host.dialogs().last().findViewById<View>(R.id.close))

        host.tap(card.findViewById<View>(R.id.ivMore))
        host.tap("Delete")
        host.settleUntil { "me#7" !in host.visibleTexts() }
        synchronized(host.server.store) { assertTrue(me.bindings.isEmpty()) }

        host.tap(view(R.id.ivShare))
        host.tap(host.dialogs().last().findViewById<View>(R.id.llShareLink))
        host.settleUntil { clipboard.primaryClip!!.getItemAt(0).text != "me#7" }
        val shared = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(shared, shared.startsWith("me invites you to follow them\nhttps://"))
    }
}
