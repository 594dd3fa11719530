/*
 * Robolectric tests of the blocked-users list under settings, checked against both the server
 * store and the NIM SDK's friend service blacklist. One test blocks a follower from their profile,
 * finds them listed, removes them and then sees their conversation among the chats again. The
 * other seeds twenty blocked users and checks paging at fifteen per page, opening a profile from a
 * row, and a reload from the first page on return. Every store access here locks on store.
 */
package com.netease.gamechat.ui.setting

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.User
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.MyActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J32: the blacklist: someone blocked from their profile is listed (paged), opens their profile, and is removed. */
@RunWith(RobolectricTestRunner::class)
class BlackListActivityTest {
    private val host = AppHost()
    /**
     * The host server's own store object, so changes here are what the app reads.
     */
    private val store = host.server.store

    @After
    fun close() = host.close()

    /**
     * Creates a guest account under the store lock and gives it a display name.
     */
    private fun user(name: String): User = synchronized(store) { store.newUser("guest:$name").apply { this.name = name } }

    /**
     * Copies the set under the lock, so the assertions compare a snapshot.
     */
    private fun blocked(me: User) = synchronized(store) { me.blacklist.toList() }

    /** From the main screen: "Me" tab → settings → blocked users. */
    private fun openBlackList(): BlackListActivity {
        val main = host.showing()
        host.tap(main.findViewById(R.id.my))
        host.tap(main.findViewById(R.id.ivSetting))
        // host.tap returns the activity that shows after the tap, here cast to the list screen.
        return host.tap(host.showing().findViewById(R.id.flBlackNameList)) as BlackListActivity
    }

    private fun rows(screen: BlackListActivity) = screen.findViewById<RecyclerView>(R.id.rvBlackNames)

    @Test
    fun blockFromProfileThenRemove() {
        val me = host.signIn("me")
        // Zed follows me, so Zed appears under the followers tab.
        val zed = user("Zed").also { synchronized(store) { it.following.add(me.id) } }
        val main = host.launch()

        // a follower's profile → more → block → confirm
        host.tap(main.findViewById(R.id.chat))
        host.tap(main.findViewById(R.id.friend))
        host.tap(host.showing().findViewById(R.id.tvBeWatched))
        // Taps the row that holds Zed's name, which opens the profile.
        val profile = host.tap(host.viewWithText("Zed").parent as View)
        assertTrue("showing $profile", profile is MyActivity)
        host.tap(profile.findViewById(R.id.ivMore))
        host.tap(host.viewWithText("Block"))
        host.tap(host.viewWithText("OK"))
        assertEquals(listOf(zed.id), blocked(me))
        // Blocking also reaches the NIM blacklist, keyed by Zed's accid.
        assertEquals(listOf(zed.accid), NIMClient.getService(FriendService::class.java).blackList)

        host.tap(profile.findViewById(R.id.ivBack))
        host.tap(host.showing().findViewById(R.id.ivBack))
        val list = openBlackList()
        assertEquals(listOf("Zed"), host.visibleTexts().filter { it == "Zed" })
        host.tap(host.viewWithText("Remove"))
        host.tap(host.viewWithText("Remove")) // the confirm dialog's
        assertEquals("Removed from the block list", host.toast())
        assertEquals(emptyList<String>(), blocked(me))
        assertEquals(emptyList<String>(), NIMClient.getService(FriendService::class.java).blackList)
        // An emptied list shows the hint.
        assertEquals(View.VISIBLE, list.findViewById<TextView>(R.id.tvEmptyHint).visibility)
        assertEquals(0, rows(list).adapter!!.itemCount)

        // a conversation with them now stands among the messages
        host.tap(list.findViewById(R.id.ivBack))
        host.tap(host.showing().findViewById(R.id.ivBack))
        host.tap(main.findViewById(R.id.chat))
        assertTrue(host.visibleTexts().toString(), "Zed" in host.visibleTexts())
    }

    @Test
    fun pagedListOpensProfilesAndReloadsOnReturn() {
        val me = host.signIn("me")
        // Names Foe 01 to Foe 20.
        val foes = (1..20).map { user("Foe %02d".format(it)) }
        synchronized(store) { foes.forEach { me.blacklist.add(it.id) } }
        host.launch()
        val list = openBlackList()
        val rv = rows(list)
        // The first page holds 15; scrolling to the last row loads the other 5, and 15 + 5 = 20.
        assertEquals(15, rv.adapter!!.itemCount)
        rv.smoothScrollToPosition(14)
        host.settle()
        assertEquals(20, rv.adapter!!.itemCount)

        rv.scrollToPosition(0)
        host.settle()
        // The first row is Foe 01.
        val profile = host.tap(rv.getChildAt(0))
        assertTrue("showing $profile", profile is MyActivity)
        assertTrue(host.visibleTexts().toString(), "Foe 01" in host.visibleTexts())
        host.tap(profile.findViewById(R.id.ivBack))
        // back on the list: loaded again from the first page, nobody twice
        assertEquals(15, rv.adapter!!.itemCount)
        rv.smoothScrollToPosition(14)
        host.settle()
        // After the reload and scroll, all 20 appear once and in order; a list that was appended
        // to instead of replaced would show duplicates.
        assertEquals(foes.map { it.name }, list.mViewModel.blackList.map { it.name })
    }
}
