package app.room.topic

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.chatroom.ui.BindGameAccountDialog
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.main.MainActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J8: entering a room from a lobby list: a tap enters it, or asks to bind a game account, or to leave the room the user is in. */
@RunWith(RobolectricTestRunner::class)
class RoomListViewTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Launches a returning user onto the lobby, opens the page of the topic at [index] and waits for its rooms. */
    private fun lobby(index: Int, topicId: String): Activity {
        host.signIn("ann")
        val main = host.launch()
        host.settleUntil { main.findViewById<ViewPager>(R.id.roomViewPager).adapter != null }
        main.findViewById<RecyclerView>(R.id.topicList).getChildAt(index).performClick()
        host.settleUntil { page(main, topicId).adapter!!.rooms.isNotEmpty() }
        return main
    }

    private fun page(main: Activity, topicId: String) =
        main.findViewById<ViewPager>(R.id.roomViewPager).let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<RoomListView>().single { it.topicId == topicId }
        }

    /** Taps the card of the room named [name] on the topic's page. */
    private fun tapRoom(main: Activity, topicId: String, name: String) {
        val list = page(main, topicId).findViewById<RecyclerView>(R.id.roomList)
        val card = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.slogan)?.text == name }
        card.performClick()
    }

    private fun roomNamed(name: String) = synchronized(host.server.store) { host.server.store.rooms.values.single { it.name == name } }

    @Test
    fun tappingARoomEntersIt() {
        val main = lobby(1, "2")
        tapRoom(main, "2", "Ranked duo")
        val room = host.settleUntil { host.showing() is ChatRoomActivity } as ChatRoomActivity
        assertEquals("Ranked duo", room.findViewById<TextView>(R.id.roomSlogan).text)
        val duo = roomNamed("Ranked duo")
        val ann = synchronized(host.server.store) { host.server.store.users.values.single { it.name == "ann" } }
        assertTrue(ann.id in duo.members)
    }

    @Test
    fun aRoomNeedingAGameAccountAsksToBindOne() {
        val main = lobby(0, "1")
        tapRoom(main, "1", "Chill crew")
        host.settleUntil { host.dialogs().any { it is ConfirmDialog } }
        assertTrue(host.visibleTexts().contains("Link your game account to enter this room"))
        val ask = host.dialogs().single { it is ConfirmDialog }
        ask.findViewById<View>(R.id.btnConfirm).performClick()
        host.settleUntil { (main as FragmentActivity).supportFragmentManager.findFragmentByTag("bindGameAccountDialog") is BindGameAccountDialog }
        assertTrue(main === host.showing())
        assertEquals(1, roomNamed("Chill crew").members.size)
    }

    @Test
    fun aLockedRoomShowsTheServersRefusal() {
        synchronized(host.server.store) { roomNamed("Ranked duo").lock = 1 }
        val main = lobby(1, "2")
        val list = page(main, "2").findViewById<RecyclerView>(R.id.roomList)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.lockIcon).visibility)
        tapRoom(main, "2", "Ranked duo")
        host.settleUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("The room is locked", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text)
        assertTrue(host.showing() is MainActivity)
        assertEquals(1, roomNamed("Ranked duo").members.size)
    }

    @Test
    fun inAnotherRoomTheSwitchIsConfirmedFirst() {
        val store = host.server.store
        synchronized(store) {
            val starfall = store.topic("2")
            store.createRoom(store.newUser("guest:sol"), starfall, store.defaults(starfall), "Trio night", 0)
        }
        val main = lobby(1, "2")
        tapRoom(main, "2", "Ranked duo")
        val room = host.settleUntil { host.showing() is ChatRoomActivity }
        // stays in the room (the entry dialog's "join"), then goes back to the lobby with the room kept
        host.settleUntil { host.dialogs().any { it is ConfirmDialog } }
        host.dialogs().single { it is ConfirmDialog }.findViewById<View>(R.id.btnConfirm).performClick()
        room.findViewById<View>(R.id.reduceRoom).performClick()
        host.settleUntil { host.showing() === main }

        // the room the user is in opens again without asking
        tapRoom(main, "2", "Ranked duo")
        val again = host.settleUntil { host.showing().let { it is ChatRoomActivity && it !== room } }
        assertTrue(host.dialogs().isEmpty())
        again.findViewById<View>(R.id.reduceRoom).performClick()
        host.settleUntil { host.showing() === main }

        // another room: leave this one first?
        tapRoom(main, "2", "Trio night")
        host.settleUntil { host.dialogs().any { it is ConfirmDialog } }
        assertTrue(host.visibleTexts().contains("You are in another room. Leave it and enter this one?"))
        host.dialogs().single { it is ConfirmDialog }.findViewById<View>(R.id.btnConfirm).performClick()
        val next = host.settleUntil { host.showing().let { it is ChatRoomActivity && it !== room && it !== again } }
        assertEquals("Trio night", next.findViewById<TextView>(R.id.roomSlogan).text)
        val ann = synchronized(store) { store.users.values.single { it.name == "ann" } }
        assertTrue(ann.id in roomNamed("Trio night").members)
        assertFalse(ann.id in roomNamed("Ranked duo").members)
    }
}
