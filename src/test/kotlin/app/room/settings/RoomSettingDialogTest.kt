package app.room.settings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.chatroom.ui.MicManager
import app.chatroom.ui.enterOwnRoom
import app.chatroom.ui.rowOf
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.common.widget.XLoopView
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J15 room settings (RoomSettingDialog): Save needs a change and a name; closing with unsaved changes asks to
 * save or drops them; another topic brings its conditions; a private room's people count is saved with the room.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSettingDialogTest {
    private val host = AppHost()
    private val store = host.server.store

    @After
    fun close() = host.close()

    private fun openSettings(room: ChatRoomActivity): android.app.Dialog {
        host.tap(room.findViewById<View>(R.id.more))
        host.tap(host.rowOf("Room settings"))
        return host.dialogs().last { it.findViewById<View>(R.id.btnSave) != null }
    }

    @Test
    fun closingWithUnsavedChangesAsksToSave() {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        var sheet = openSettings(room)
        val save = sheet.findViewById<View>(R.id.btnSave)
        assertFalse(save.isEnabled)
        val name = sheet.findViewById<EditText>(R.id.etRoomName)
        name.setText("")
        assertEquals("0/20", sheet.findViewById<TextView>(R.id.tvSloganTxtNum).text.toString())
        assertFalse(save.isEnabled)

        // an edit, then close: the prompt's cancel drops it
        name.setText("Late squad")
        assertTrue(save.isEnabled)
        host.tap(sheet.findViewById<View>(R.id.ivClose))
        assertTrue(host.visibleTexts().contains("Save your changes?"))
        host.tap(host.dialogs().last().findViewById<View>(R.id.btnCancel))
        assertFalse(sheet.isShowing)
        synchronized(store) { assertEquals("Starfall crew", store.room(room.room!!.roomId).name) }

        // again, and the prompt's save keeps it
        sheet = openSettings(room)
        sheet.findViewById<EditText>(R.id.etRoomName).setText("Late squad")
        host.tap(sheet.findViewById<View>(R.id.ivClose))
        host.tap(host.dialogs().last().findViewById<View>(R.id.btnConfirm))
        synchronized(store) { assertEquals("Late squad", store.room(room.room!!.roomId).name) }
        assertFalse(sheet.isShowing)
        assertEquals("Late squad", room.findViewById<TextView>(R.id.roomSlogan).text.toString())
    }

    @Test
    fun ownerMovesTheRoomToAnotherTopic() {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        val sheet = openSettings(room)
        // the topic row opens the topic page; a topic picked there brings its conditions to fill in
        host.tap(sheet.findViewById<View>(R.id.rlTopicInfo))
        host.settleUntil { host.visibleTexts().containsAll(listOf("Among Us", "Starfall Arena", "Free Talk")) }
        host.tap(host.rowOf("Free Talk"))
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("Free Talk", "People", "4 people", "8 people", "Theme")))
        host.tap(host.rowOf("8 people"))
        host.tap(sheet.findViewById<View>(R.id.btnSave))

        synchronized(store) {
            val r = store.room(room.room!!.roomId)
            assertEquals("3", r.topic["id"])
            // 8 people brings "Just chat" with it (the topic's auto-select rule)
            assertEquals(listOf("c31" to listOf("o312"), "c32" to listOf("o323")), r.options.sortedBy { it.first })
        }
        // now a chat room: its owner locks instead of starting games
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("8 people", "(1/8) Chatting", "Lock")))
    }

    @Test
    fun privateRoomSavesItsPeopleCount() {
        host.signIn("Kai")
        val main = host.launch()
        // the messages tab's group chat opens the user's own private room of the first topic
        host.tap(main.findViewById<View>(R.id.chat))
        host.tap(main.findViewById<View>(R.id.groupChat))
        host.settleUntil { (host.showing() as? ChatRoomActivity)?.micAdapter != null && MicManager.currentMic != null }
        val room = host.showing() as ChatRoomActivity
        assertTrue(room.room!!.isPrivate())
        // without followers it offers the group chat invite; closed
        host.settleUntil { host.dialogs().any { it.findViewById<View>(R.id.ivBack)?.isShown == true } }
        host.tap(host.dialogs().last { it.findViewById<View>(R.id.ivBack) != null }.findViewById<View>(R.id.ivBack))

        val sheet = openSettings(room)
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("People", "4 people")))
        sheet.findViewById<EditText>(R.id.etRoomName).setText("Kai's corner")
        host.tap(host.rowOf("4 people"))
        // the picker starts on the room's count; a drag two entries up picks 6
        val picker = host.dialogs().last().findViewById<XLoopView>(R.id.agePiker)
        drag(picker, -2 * 44 * picker.resources.displayMetrics.density)
        host.tap(host.dialogs().last().findViewById<View>(R.id.btnSure))
        assertTrue(host.visibleTexts().contains("6 people"))
        host.tap(sheet.findViewById<View>(R.id.btnSave))

        synchronized(store) { assertEquals(6, store.size(store.room(room.room!!.roomId))) }
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().any { it.startsWith("(1/6)") })
        assertNull(host.dialogs().firstOrNull { it.findViewById<View>(R.id.btnSave) != null })
    }

    /** A finger put on the view, moved by dy and lifted after a pause (no fling). */
    private fun drag(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0))
        host.settle()
    }
}
