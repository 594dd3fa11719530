package com.netease.gamechat.ui.hall

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.ui.BindGameAccountDialog
import app.room.topic.RoomListView
import com.google.android.material.appbar.AppBarLayout
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.main.MainActivity
import com.netease.gamechat.widget.SwipeToLoadLayout.SwipeToLoadLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J9: create a room from the lobby: topic, options under the panel's rules, name, create → the new room. */
@RunWith(RobolectricTestRunner::class)
class CreateRoomActivityTest {
    private val host = AppHost()
    private val store = host.server.store

    @After
    fun close() = host.close()

    /** From the start to the create-room screen through the lobby's create button. */
    private fun createScreen(user: String): Activity {
        host.signIn(user)
        val create = tapCreate(host.launch())
        assertTrue("showing $create", create is CreateRoomActivity)
        return create
    }

    /** The lobby's header collapsed to its top row, as a drag of the room list ends, and a tap on the Create room it then shows. */
    private fun tapCreate(main: Activity): Activity {
        main.findViewById<AppBarLayout>(R.id.appBar).setExpanded(false)
        host.settle()
        assertTrue(main.findViewById<View>(R.id.title).isShown && main.findViewById<View>(R.id.createRoom).isShown)
        return host.tap(main.findViewById(R.id.createRoom))
    }

    private fun tap(screen: Activity, option: String) = host.tapItem(screen.window.decorView, R.id.rvOptionals, option)

    /** Picks a topic in the list of topics; its options show. */
    private fun pickTopic(screen: Activity, topic: String) {
        host.tapItem(screen.window.decorView, R.id.rvRoomList, topic)
        host.settleUntil { screen.findViewById<TextView>(R.id.tvTopicName)?.text?.toString() == topic }
    }

    /** The option chips drawn selected, condition by condition. */
    private fun selected(screen: Activity): List<String> {
        fun chips(v: View): List<TextView> = when {
            v.id == R.id.btnOption && v.isShown -> listOf(v as TextView)
            v is android.view.ViewGroup -> (0 until v.childCount).flatMap { chips(v.getChildAt(it)) }
            else -> emptyList()
        }
        return chips(screen.window.decorView).filter { it.isSelected }.map { it.text.toString() }
    }

    private fun roomNamed(name: String) = synchronized(store) { store.rooms.values.single { it.name == name } }

    @Test
    fun createsARoomAndLandsInIt() {
        val create = createScreen("maker")
        pickTopic(create, "Free Talk")
        create.findViewById<EditText>(R.id.etRoomName).setText("Late night talk")
        assertEquals("15/20", create.findViewById<TextView>(R.id.tvSloganTxtNum).text.toString())
        tap(create, "8 people")
        // a selected option is drawn with the app's purple fill under its white label
        val eight = host.viewWithText("8 people")
        assertEquals(create.getColor(R.color.btn_purple), (eight.background as QMUIRoundButtonDrawable).color!!.getColorForState(eight.drawableState, 0))
        host.tap(create.findViewById(R.id.btnFinish))

        host.settleUntil { host.showing() is ChatRoomActivity }
        val stored = roomNamed("Late night talk")
        assertEquals("maker", stored.owner.name)
        assertEquals(listOf("c31" to listOf("o312"), "c32" to listOf("o323")), stored.options.sortedBy { it.first })
    }

    @Test
    fun optionsFollowTheirRules() {
        val create = createScreen("maker")
        pickTopic(create, "Free Talk")
        val finish = create.findViewById<View>(R.id.btnFinish)
        assertEquals(listOf("4 people"), selected(create))
        assertEquals("0/20", create.findViewById<TextView>(R.id.tvSloganTxtNum).text.toString())
        assertFalse(finish.isEnabled)
        create.findViewById<EditText>(R.id.etRoomName).setText("Board games")
        assertTrue(finish.isEnabled)

        // 8 people rejects Music and selects Just chat in the theme row; a rejected option can't be picked
        tap(create, "8 people")
        assertEquals(listOf("8 people", "Just chat"), selected(create))
        tap(create, "Music")
        assertEquals(listOf("8 people", "Just chat"), selected(create))
        // Games and Just chat exclude each other
        tap(create, "Games")
        assertEquals(listOf("8 people", "Games"), selected(create))
        tap(create, "Just chat")
        assertEquals(listOf("8 people", "Just chat"), selected(create))
        // taking back 8 people takes back what it did; with the required size row empty, create is off
        tap(create, "8 people")
        assertEquals(emptyList<String>(), selected(create))
        assertFalse(finish.isEnabled)
        // in a multi row a second pick selects the range between; a single row keeps one
        tap(create, "Music")
        tap(create, "Just chat")
        tap(create, "4 people")
        assertEquals(listOf("4 people", "Music", "Games", "Just chat"), selected(create))
        assertTrue(finish.isEnabled)

        host.tap(finish)
        host.settleUntil { host.showing() is ChatRoomActivity }
        assertEquals(listOf("c31" to listOf("o311"), "c32" to listOf("o321", "o322", "o323")),
            roomNamed("Board games").options.sortedBy { it.first })
    }

    @Test
    fun theTopicHeaderSwitchesTheTopic() {
        val create = createScreen("maker")
        pickTopic(create, "Free Talk")
        create.findViewById<EditText>(R.id.etRoomName).setText("Duo night")

        val choose = host.tap(create.findViewById(R.id.rlTopicInfo))
        assertTrue("showing $choose", choose is ChooseTopicActivity)
        val asked = shadowOf(create).peekNextStartedActivityForResult()
        host.tapItem(choose.window.decorView, R.id.rvRoomList, "Starfall Arena")
        assertTrue(choose.isFinishing)
        // the system hands the picked topic back to the options page
        shadowOf(create).receiveResult(asked.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        host.settle()

        host.settleUntil { create.findViewById<TextView>(R.id.tvTopicName).text.toString() == "Starfall Arena" }
        assertEquals(listOf("Trio"), selected(create))
        tap(create, "Duo")
        host.tap(create.findViewById(R.id.btnFinish))
        host.settleUntil { host.showing() is ChatRoomActivity }
        val room = roomNamed("Duo night")
        assertEquals("2", room.topic["id"])
        assertEquals(listOf("o221"), room.options.single { it.first == "c22" }.second)
    }

    @Test
    fun optionNeedingAGameAccountAsksToBindFirst() {
        val create = createScreen("ranker")
        pickTopic(create, "Among Us")
        create.findViewById<EditText>(R.id.etRoomName).setText("Ranked only")

        tap(create, "Ranked")
        assertEquals(listOf("Casual", "6 players"), selected(create))
        val ask = host.dialogs().single()
        assertEquals("Link a game account", ask.findViewById<TextView>(R.id.title).text.toString())
        host.tap(ask.findViewById(R.id.btnConfirm))

        val sheet = (create as FragmentActivity).supportFragmentManager.findFragmentByTag("BindGameAccountDialog") as BindGameAccountDialog
        val web = sheet.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(host.server.webUrl + "game/bind/amongus?session=sid-ranker", shadowOf(web).lastLoadedUrl)
        host.postForm("web/bind", mapOf("session" to "sid-ranker", "game_code" to "amongus", "account_name" to "ranker#1"))
        val conditions = create.findViewById<RecyclerView>(R.id.rvOptionals)
        val asked = conditions.adapter
        assertTrue(host.prompt(web, """{"api":"close"}"""))
        host.settleUntil { sheet.dialog == null && conditions.adapter !== asked }

        // bound now: the topic's options come back without the question and Ranked can be picked
        tap(create, "Ranked")
        assertEquals(listOf("Ranked", "6 players"), selected(create))
        assertTrue(host.dialogs().isEmpty())
        host.tap(create.findViewById(R.id.btnFinish))
        host.settleUntil { host.showing() is ChatRoomActivity }
        assertEquals(listOf("o112"), roomNamed("Ranked only").options.single { it.first == "c11" }.second)
    }

    @Test
    fun theNewRoomIsListedAndAnotherAsksToLeaveItFirst() {
        host.signIn("maker")
        val main = host.launch()
        host.tapItem(main.window.decorView, R.id.topicList, "Free Talk")
        val create = tapCreate(main)
        pickTopic(create, "Free Talk")
        create.findViewById<EditText>(R.id.etRoomName).setText("First")
        val room = host.tap(create.findViewById(R.id.btnFinish))
        host.settleUntil { host.showing() is ChatRoomActivity }
        val first = roomNamed("First")

        // back on the lobby, pulled to refresh, the topic's list answers with the new room
        assertTrue(host.tap(host.showing().findViewById(R.id.reduceRoom)) === main)
        main.findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setRefreshing(true)
        fun listed() = host.views(main.window.decorView).filterIsInstance<RoomListView>().singleOrNull { it.topicId == "3" }
            ?.adapter?.rooms?.map { it.name }
        host.settleUntil { listed() == listOf("First") }

        // the next create starts on the options of the last topic, with the last name
        tapCreate(main)
        val again = host.settleUntil { host.showing().findViewById<EditText>(R.id.etRoomName) != null }
        assertEquals("First", again.findViewById<EditText>(R.id.etRoomName).text.toString())
        again.findViewById<EditText>(R.id.etRoomName).setText("Second")
        host.tap(again.findViewById(R.id.btnFinish))
        val ask = host.dialogs().single()
        assertEquals("Switch room", ask.findViewById<TextView>(R.id.title).text.toString())
        host.tap(ask.findViewById(R.id.btnConfirm))

        host.settleUntil { host.showing() is ChatRoomActivity && host.showing() !== room }
        synchronized(store) {
            assertEquals("maker", roomNamed("Second").owner.name)
            assertFalse(first.id in store.rooms)
        }
    }
}
