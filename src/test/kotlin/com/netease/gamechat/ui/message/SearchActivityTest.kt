/*
 * Robolectric tests for the user-search screen, driven through an AppHost and the store of its
 * server. Each test signs in, seeds users straight into the store, and reaches the screen by
 * tapping from the main screen. It runs a search the way the keyboard's search key would.
 * Assertions then read the list rows, the drawable resource behind each row's status icon, toasts,
 * the store's following sets and the clipboard. The host is closed after every test.
 */
package com.netease.gamechat.ui.message

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import apiserver.User
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.my.MyActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22: search users from the messages tab's friends entry: paged results, empty hint, follow, open a profile, share an invite. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val host = AppHost()
    /**
     * The same store the host's server answers from, so users seeded or read here are what the app
     * sees; every access in this class holds its monitor.
     */
    private val store = host.server.store

    @After
    fun close() = host.close()

    /**
     * The store is keyed by "guest:" plus the name, and the display name is set to the same text
     * so searches can match it.
     */
    private fun user(name: String): User = synchronized(store) { store.newUser("guest:$name").apply { this.name = name } }

    /** Main screen → messages tab → friends icon → add friend: the search screen. */
    private fun openSearch(): SearchActivity {
        val main = host.launch()
        host.tap(main.findViewById(R.id.chat))
        host.tap(main.findViewById(R.id.friend))
        host.tap(host.showing().findViewById(R.id.ivAddFriend))
        return host.showing() as SearchActivity
    }

    /**
     * Types the keyword and fires IME_ACTION_SEARCH on the box itself, then settles so the results
     * are bound before the caller reads rows.
     */
    private fun search(screen: SearchActivity, keyword: String) {
        val box = screen.findViewById<EditText>(R.id.etSearch)
        box.setText(keyword)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
    }

    /**
     * Only rows currently attached to the RecyclerView are reachable through getChildAt, so
     * callers index from the top of what is laid out.
     */
    private fun rows(screen: SearchActivity) = screen.findViewById<RecyclerView>(R.id.rvSearchResultList)

    /**
     * Compares by the resource id Robolectric recorded when the drawable was created, not by
     * pixels, so assertions name R.drawable constants.
     */
    private fun statusIcon(row: View) = shadowOf((row.findViewById<ImageView>(R.id.ivStatus)).drawable).createdFromResId

    @Test
    fun searchFollowOpenProfileAndEmptyHint() {
        val me = host.signIn("me")
        val zed = user("Zed Gamer")
        synchronized(store) { zed.following.add(me.id) }
        val screen = openSearch()

        search(screen, "zed")
        assertTrue(host.visibleTexts().toString(), "Zed Gamer" in host.visibleTexts())
        // Zed is the only user matching "zed", so the first row is his.
        val row = rows(screen).getChildAt(0)
        host.tap(row.findViewById(R.id.flAdd))
        // The whole following set is compared, so a follow landing on the wrong user or twice
        // would fail here.
        assertEquals(setOf(zed.id), synchronized(store) { me.following.toSet() })
        assertEquals("Followed", host.toast())
        // zed follows me already: the row now shows both following each other
        assertEquals(R.drawable.ic_icon_small_bothfollow_light_quaternary, statusIcon(rows(screen).getChildAt(0)))

        host.tap(rows(screen).getChildAt(0))
        val profile = host.showing()
        assertTrue("showing $profile", profile is MyActivity)
        assertTrue(host.visibleTexts().toString(), "ID:${zed.id}" in host.visibleTexts())
        // Going back lands on the same search screen; the second search must replace the old rows
        // with the empty hint, not append to them.
        host.tap(profile.findViewById(R.id.ivBack))
        search(screen, "nobody by that name")
        assertTrue(host.visibleTexts().toString(), "No users found" in host.visibleTexts())
        assertFalse("Zed Gamer" in host.visibleTexts())
    }

    @Test
    fun resultsComePagedEachMatchOnce() {
        host.signIn("me")
        // Fifty matching users at a zero-padded number, plus one that must not match "pal"; the
        // expected list is their creation order.
        val names = (1..50).map { user("Pal %02d".format(it)).name }
        user("Someone else")
        val screen = openSearch()

        search(screen, "pal")
        val rv = rows(screen)
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as PagedListAdapter<UserInfo, *>
        // scrolled to the end until no more come (a few more times than the 4 pages need)
        repeat(6) {
            // Jumping to the last bound item lets the paged list ask for the next page, so each
            // pass reaches further until itemCount stops growing.
            rv.scrollToPosition(adapter.itemCount - 1)
            host.settle()
        }
        // An exact list match: it fails on a missing page, a repeated row, a wrong order or the
        // non-matching user.
        assertEquals(names, adapter.currentList!!.map { it.name })
    }

    @Test
    fun followRefusedOrNotOffered() {
        val me = host.signIn("me")
        val zed = user("Zed")
        val ada = user("Ada Zed")
        synchronized(store) { me.following.add(ada.id) }
        val screen = openSearch()
        search(screen, "zed")
        // Looks rows up by shown name because the test does not fix the order of "Zed" and "Ada
        // Zed". It re-reads the children on each call, so it sees rows rebound after a tap.
        val rowOf = { name: String -> (0 until rows(screen).childCount).map { rows(screen).getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text.toString() == name } }

        // a user already followed: the row offers no follow
        assertEquals(R.drawable.ic_icon_small_finish_light_quaternary, statusIcon(rowOf("Ada Zed")))
        host.tap(rowOf("Ada Zed").findViewById(R.id.flAdd))
        // The tap on an already-followed row changes nothing in the store.
        assertEquals(setOf(ada.id), synchronized(store) { me.following.toSet() })

        // followed meanwhile on another device: the server refuses and the row stays as it was
        synchronized(store) { me.following.add(zed.id) }
        host.tap(rowOf("Zed").findViewById(R.id.flAdd))
        assertEquals("Already followed", host.toast())
        // After the refusal the row keeps its follow icon.
        assertEquals(R.drawable.ic_icon_small_add_highlight, statusIcon(rowOf("Zed")))
    }

    @Test
    fun followOnAnOpenedProfileRefreshesTheResults() {
        val me = host.signIn("me")
        val zed = user("Zed")
        val screen = openSearch()
        search(screen, "zed")
        // host.tap returns the activity the tap opened, here Zed's profile.
        val profile = host.tap(rows(screen).getChildAt(0))
        host.tap(profile.findViewById(R.id.flWatch))
        assertEquals(setOf(zed.id), synchronized(store) { me.following.toSet() })

        host.tap(profile.findViewById(R.id.ivBack))
        // The identity check proves back returns to the existing search screen, so the icon below
        // shows that its results were refreshed, not rebuilt on a new screen.
        assertTrue("showing ${host.showing()}", host.showing() === screen)
        assertEquals(R.drawable.ic_icon_small_finish_light_quaternary, statusIcon(rows(screen).getChildAt(0)))
    }

    @Test
    fun typingClearingAndSharingAnInvite() {
        host.signIn("me")
        user("Zed")
        val screen = openSearch()
        val share = screen.findViewById<View>(R.id.clShareContainer)
        val clear = screen.findViewById<View>(R.id.ivClear)

        search(screen, "zed")
        assertEquals(View.GONE, share.visibility)
        assertEquals(View.VISIBLE, clear.visibility)
        // Clearing empties the box and the result list and brings the share panel back.
        host.tap(clear)
        assertEquals("", screen.findViewById<EditText>(R.id.etSearch).text.toString())
        assertEquals(View.VISIBLE, share.visibility)
        assertEquals(0, rows(screen).adapter!!.itemCount)

        // neither app is installed here: each icon names its own app
        host.tap(screen.findViewById(R.id.ivLine))
        assertEquals("LINE is not installed", host.toast())
        host.tap(screen.findViewById(R.id.ivTwitter))
        assertEquals("Twitter is not installed", host.toast())
        // The link icon copies an invite made from the signed-in name ("me") and something with a
        // scheme separator.
        host.tap(screen.findViewById(R.id.ivLink))
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val copied = clip.getItemAt(0).text.toString()
        assertTrue(copied, copied.startsWith("me invites you to follow them\n") && copied.contains("://"))
        assertEquals("Copied", host.toast())
    }
}
