package app.room.topic

import android.app.Activity
import android.text.Spanned
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.netease.gamechat.R
import com.netease.gamechat.ui.hall.CreateRoomActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7: the lobby: the topic strip, one room list per topic, the room filter, paging and the empty state. */
@RunWith(RobolectricTestRunner::class)
class LobbyFragmentTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Launches a returning user onto the lobby and waits for the topic pages. */
    private fun lobby(): Activity {
        host.signIn("ann")
        val main = host.launch()
        host.settleUntil { main.findViewById<ViewPager>(R.id.roomViewPager).adapter != null }
        return main
    }

    private fun page(main: Activity, topicId: String) =
        main.findViewById<ViewPager>(R.id.roomViewPager).let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<RoomListView>().single { it.topicId == topicId }
        }

    private fun names(list: RoomListView) = list.adapter!!.rooms.map { it.name }

    private fun chips(list: RoomListView) = list.findViewById<RecyclerView>(R.id.filterOptionList).let { rv ->
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.optionName) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
    }

    /** A finger's tap at the middle of the view, through its window as a touch screen delivers it. */
    private fun touch(v: View) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        host.settle(100)
    }

    @Test
    fun topicsRoomsAndFilter() {
        val main = lobby()
        val strip = main.findViewById<RecyclerView>(R.id.topicList)
        assertEquals(listOf("Among Us", "Starfall Arena", "Free Talk"),
            (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() })
        val amongUs = page(main, "1")
        host.settleUntil { names(amongUs) == listOf("Chill crew") }
        assertTrue(host.visibleTexts().containsAll(listOf("Chill crew", "1/6")))

        // filter the topic's rooms to ranked ones: the list reloads, empty, and shows the chosen options as chips
        main.findViewById<View>(R.id.filter).performClick()
        host.settleUntil { host.textView("Ranked") != null }
        touch(host.textView("Ranked")!!)
        host.dialogs().single().findViewById<View>(R.id.confirm).performClick()
        host.settleUntil { names(amongUs).isEmpty() && amongUs.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals(listOf("Ranked", "6 players"), chips(amongUs))

        // deleting the "Ranked" chip reloads the list with the rest of the filter
        val rankedChip = host.textView("Ranked")!!.parent as View
        rankedChip.findViewById<View>(R.id.deleteItem).performClick()
        host.settleUntil { names(amongUs) == listOf("Chill crew") }
        assertEquals(listOf("6 players"), chips(amongUs))
    }

    @Test
    fun secondPageLoadsAtTheEndOfTheList() {
        val store = host.server.store
        synchronized(store) {
            val talk = store.topic("3")
            repeat(25) { store.createRoom(store.newUser("guest:talker$it"), talk, store.defaults(talk), "Talk $it", 0) }
        }
        val main = lobby()
        val strip = main.findViewById<RecyclerView>(R.id.topicList)
        strip.getChildAt(2).performClick()
        assertEquals(2, main.findViewById<ViewPager>(R.id.roomViewPager).currentItem)
        val talk = page(main, "3")
        host.settleUntil { names(talk).size == 20 }
        // newest first
        assertEquals("Talk 24", names(talk).first())

        val list = talk.findViewById<RecyclerView>(R.id.roomList)
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        host.settleUntil { names(talk).size == 25 }
        assertEquals((24 downTo 0).map { "Talk $it" }, names(talk))
    }

    @Test
    fun emptyTopicLinksToCreateRoom() {
        val main = lobby()
        main.findViewById<RecyclerView>(R.id.topicList).getChildAt(2).performClick()
        val talk = page(main, "3")
        host.settleUntil { talk.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        val empty = talk.findViewById<TextView>(R.id.emptyText)
        assertEquals("No rooms yet. Create room", empty.text.toString())
        val link = (empty.text as Spanned).getSpans(0, empty.text.length, QMUITouchableSpan::class.java).single()
        assertEquals("Create room", empty.text.subSequence((empty.text as Spanned).getSpanStart(link), (empty.text as Spanned).getSpanEnd(link)).toString())
        link.onClick(empty)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(CreateRoomActivity::class.java.name, started.component!!.className)
        assertEquals("3", started.getStringExtra("EXTRA_TOPIC_ID"))
    }

    @Test
    fun resetAndDeleteAllClearTheFilter() {
        val main = lobby()
        val amongUs = page(main, "1")
        host.settleUntil { names(amongUs) == listOf("Chill crew") }
        main.findViewById<View>(R.id.filter).performClick()
        host.settleUntil { host.textView("Ranked") != null }
        touch(host.textView("Ranked")!!)
        host.dialogs().single().findViewById<View>(R.id.confirm).performClick()
        host.settleUntil { names(amongUs).isEmpty() && chips(amongUs) == listOf("Ranked", "6 players") }

        // the chip list's last item deletes every chip and reloads the list unfiltered
        val chipList = amongUs.findViewById<RecyclerView>(R.id.filterOptionList)
        chipList.getChildAt(chipList.childCount - 1).findViewById<View>(R.id.deleteAll).performClick()
        host.settleUntil { names(amongUs) == listOf("Chill crew") }
        assertEquals(0, chipList.adapter!!.itemCount)
        assertNull(amongUs.viewModel.topicRepository.getOptions("1"))

        // reset in the dialog unselects every option (the defaults too): confirming filters nothing
        main.findViewById<View>(R.id.filter).performClick()
        host.settleUntil { host.textView("Casual")?.isSelected == true }
        host.dialogs().single().findViewById<View>(R.id.reset).performClick()
        host.settleUntil { listOf("Casual", "6 players").none { host.textView(it)!!.isSelected } }
        host.dialogs().single().findViewById<View>(R.id.confirm).performClick()
        host.settleUntil { host.dialogs().isEmpty() }
        assertEquals(emptyList<Any>(), amongUs.viewModel.topicRepository.getOptions("1"))
        host.settleUntil { names(page(main, "1")) == listOf("Chill crew") }
        assertEquals(emptyList<String>(), chips(page(main, "1")))
    }

    @Test
    fun pullingDownReloadsTheLobby() {
        val main = lobby()
        host.settleUntil { names(page(main, "1")) == listOf("Chill crew") }
        val store = host.server.store
        synchronized(store) {
            val amongUs = store.topic("1")
            store.createRoom(store.newUser("guest:nox"), amongUs, store.defaults(amongUs), "Night shift", 0)
        }
        // a finger pulls the lobby down from its topic name and lets go
        val from = main.findViewById<View>(R.id.topicName)
        val at = IntArray(2).also { from.getLocationInWindow(it) }
        val x = at[0] + from.width / 2f
        val y = at[1] + from.height / 2f
        val root = main.window.decorView
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..10).forEach { root.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 20L, MotionEvent.ACTION_MOVE, x, y + it * 40f, 0)) }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 400f, 0))
        host.settleUntil { names(page(main, "1")) == listOf("Night shift", "Chill crew") }
    }

    @Test
    fun cardsFollowTheMemberCount() {
        val store = host.server.store
        synchronized(store) {
            val talk = store.topic("3")
            listOf(Triple("Pair", 2, "o311"), Triple("Three", 3, "o312"), Triple("Crowd", 5, "o312"), Triple("Full", 4, "o311"))
                .forEach { (name, members, size) ->
                    val r = store.createRoom(store.newUser("guest:${name}0"), talk, listOf("c31" to listOf(size)), name, 0)
                    (1 until members).forEach { store.join(store.newUser("guest:$name$it"), r) }
                }
        }
        val main = lobby()
        main.findViewById<RecyclerView>(R.id.topicList).getChildAt(2).performClick()
        val talk = page(main, "3")
        host.settleUntil { names(talk) == listOf("Full", "Crowd", "Three", "Pair") }
        val list = talk.findViewById<RecyclerView>(R.id.roomList)
        fun card(name: String): View {
            val at = names(talk).indexOf(name)
            list.scrollToPosition(at)
            return host.settleUntil { list.findViewHolderForAdapterPosition(at) != null }
                .let { list.findViewHolderForAdapterPosition(at)!!.itemView }
        }

        // one avatar up to 2 members, three for 3, four for more; the count against the room's size
        card("Pair").let { assertTrue(it.findViewById<View>(R.id.avatar) != null && it.findViewById<View>(R.id.avatar1) == null) }
        assertEquals("2/4", card("Pair").findViewById<TextView>(R.id.count).text)
        card("Three").let { assertTrue(it.findViewById<View>(R.id.avatar3) != null && it.findViewById<View>(R.id.avatar4) == null) }
        assertEquals("3/8", card("Three").findViewById<TextView>(R.id.count).text)
        assertTrue(card("Crowd").findViewById<View>(R.id.avatar4) != null)
        // a full room shows the lock, not the count
        card("Full").let {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.lockIcon).visibility)
            assertEquals(View.GONE, it.findViewById<View>(R.id.count).visibility)
        }
    }
}
