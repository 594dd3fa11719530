/*
 * Robolectric tests for the following and followers lists reached from the messages tab's friends
 * icon. Users are seeded directly in the server store or signed in through the host. The tests
 * then act through taps, some via the search screen and a profile. They check the rows of
 * whichever tab the ViewPager shows, toasts, store following sets and the clipboard. One test
 * signs out and signs another user in on the same device to check the other side of a follow.
 */
package com.netease.gamechat.ui.message

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apiserver.User
import com.netease.gamechat.R
import com.netease.gamechat.ui.login.LoginActivity
import com.netease.gamechat.ui.my.MyActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J23: the following and followers tabs (paged), follow back from a row, open a profile, add a friend through search. */
@RunWith(RobolectricTestRunner::class)
class WatchingListActivityTest {
    private val host = AppHost()
    /**
     * Shared with the host's server; each access here holds its monitor.
     */
    private val store = host.server.store

    @After
    fun close() = host.close()

    /** Main screen → messages tab → friends icon. */
    private fun openLists(): WatchingListActivity {
        val main = host.launch()
        host.tap(main.findViewById(R.id.chat))
        host.tap(main.findViewById(R.id.friend))
        return host.showing() as WatchingListActivity
    }

    /** The rows of the tab showing (0 following, 1 followers). */
    private fun rows(screen: WatchingListActivity): List<View> {
        // The pager's current item picks the tab; the fragment is then found among all attached
        // WatchingFragments by its fragmentType.
        val pager = screen.findViewById<ViewPager>(R.id.vpContainer)
        val page = screen.supportFragmentManager.fragments.filterIsInstance<app.room.settings.WatchingFragment>()
            .first { it.fragmentType == if (pager.currentItem == 0) 2 else 1 }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.rvWatchingList)
        // Only children currently attached, so rows scrolled out of view are not returned.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.tvName).text.toString()

    @Test
    fun followedUserSeesTheFollower() {
        // Zed is signed in first only to exist as a user; signing in "me" afterwards makes me the
        // active account.
        val zed = host.signIn("Zed")
        val me = host.signIn("me")
        val lists = openLists()
        assertTrue(host.visibleTexts().toString(), "You follow no one yet" in host.visibleTexts())

        host.tap(lists.findViewById(R.id.ivAddFriend))
        val search = host.showing() as SearchActivity
        search.findViewById<EditText>(R.id.etSearch).setText("zed")
        search.findViewById<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
        host.tap(search.findViewById<RecyclerView>(R.id.rvSearchResultList).getChildAt(0).findViewById(R.id.flAdd))
        host.tap(search.findViewById(R.id.tvCancel))
        // Cancelling search returns to the same lists screen instance, and the following tab must
        // already list Zed.
        assertTrue("showing ${host.showing()}", host.showing() === lists)
        assertEquals(listOf("Zed"), rows(lists).map(::name))

        // me logs out; zed signs in on this device and finds me among the followers
        val main = host.tap(lists.findViewById(R.id.ivBack))
        host.tap(main.findViewById(R.id.my))
        host.tap(main.findViewById(R.id.ivSetting))
        host.tap(host.showing().findViewById(R.id.tvLoginOut))
        host.tap(host.viewWithText("Log out"))
        assertTrue("showing ${host.showing()}", host.showing() is LoginActivity)
        host.signIn(zed)
        val zedLists = openLists()
        host.tap(zedLists.findViewById(R.id.tvBeWatched))
        assertEquals(listOf(me.name), rows(zedLists).map(::name))
    }

    private fun user(name: String): User = synchronized(store) { store.newUser("guest:$name").apply { this.name = name } }

    @Test
    fun followersComePagedAndAreFollowedBack() {
        val me = host.signIn("me")
        // Twenty-five users who each follow me, created in numbered order.
        val fans = (1..25).map { user("Fan %02d".format(it)).also { synchronized(store) { it.following.add(me.id) } } }
        val lists = openLists()
        host.tap(lists.findViewById(R.id.tvBeWatched))
        assertTrue(host.visibleTexts().toString(), "No followers yet" !in host.visibleTexts())
        val rv = rows(lists).first().parent as RecyclerView
        // The first page holds 20 followers; scrolling to its last item loads the remaining 5,
        // giving 25.
        assertEquals(20, rv.adapter!!.itemCount)
        rv.smoothScrollToPosition(19)
        host.settle()
        assertEquals(25, rv.adapter!!.itemCount)
        // Back to the top so the "Fan 01" row is attached and can be found.
        rv.scrollToPosition(0)
        host.settle()

        val row = rows(lists).first { name(it) == "Fan 01" }
        host.tap(row.findViewById(R.id.flAdd))
        assertEquals(setOf(fans[0].id), synchronized(store) { me.following.toSet() })
        assertEquals("Followed", host.toast())
        val icon = rows(lists).first { name(it) == "Fan 01" }.findViewById<ImageView>(R.id.ivStatus)
        // Fan 01 already follows me, so following back shows the both-follow icon.
        assertEquals(R.drawable.ic_icon_small_bothfollow_light_quaternary, shadowOf(icon.drawable).createdFromResId)

        // the following tab reloads with the one followed back
        host.tap(lists.findViewById(R.id.tvWatching))
        // Switching tabs shows exactly the one user followed back, so the following list was
        // reloaded.
        assertEquals(listOf("Fan 01"), rows(lists).map(::name))

        host.tap(rows(lists).first())
        assertTrue("showing ${host.showing()}", host.showing() is MyActivity)
        assertTrue(host.visibleTexts().toString(), "ID:${fans[0].id}" in host.visibleTexts())
    }

    @Test
    fun sharingAnInviteFromTheLists() {
        host.signIn("me")
        val lists = openLists()
        val clipboard = lists.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        host.tap(lists.findViewById(R.id.ivLink))
        // The copied invite starts with the signed-in name's invite line, followed on the next
        // line by an http link.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("me invites you to follow them\nhttp"))
        // LINE isn't installed here
        host.tap(lists.findViewById(R.id.ivLine))
        assertEquals("LINE is not installed", host.toast())
    }
}
