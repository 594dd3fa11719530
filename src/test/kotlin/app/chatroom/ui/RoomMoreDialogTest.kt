package app.chatroom.ui

import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.chat.attachment.CustomAttachment
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.my.ReportActivity
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import host.AppHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J15: the room's more menu (RoomMoreDialog): the owner's room settings saved through the API and seen after the
 * room's refresh, invites to followers sent as IM messages through the share and group-chat dialogs, and a
 * member's report of the room.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMoreDialogTest {
    private val host = AppHost()
    private val store = host.server.store

    @After
    fun close() = host.closeRoom()

    /** Taps the menu's entry with this label. */
    private fun menu(room: ChatRoomActivity, entry: String) {
        room.findViewById<View>(R.id.more).tap()
        host.settle()
        assertTrue(host.dialogs().any { it is RoomMoreDialog })
        host.rowOf(entry).tap()
        host.settle()
    }

    @Test
    fun ownerEditsTheRoomAndSeesItAfterTheRefresh() {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        menu(room, "Room settings")
        assertTrue(host.visibleTexts().containsAll(listOf("Starfall crew", "13/20", "Trio")))

        val sheet = host.dialogs().last()
        sheet.findViewById<EditText>(R.id.etRoomName).setText("Night squad")
        assertTrue(host.visibleTexts().contains("11/20"))
        host.rowOf("Modify").tap()
        host.settleUntil { host.visibleTexts().contains("Squad") }
        host.rowOf("Squad").tap()
        sheet.findViewById<View>(R.id.btnSave).tap()
        host.settle()

        synchronized(store) {
            val r = store.room(room.room!!.roomId)
            assertEquals("Night squad", r.name)
            assertEquals(listOf("c22" to listOf("o223")), r.options)
        }
        // the members are told; the screen shows the room as the server has it now
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Night squad", "Squad", "Owner Kai updated the room info")))
        assertTrue(texts.any { it.startsWith("(1/5)") })
    }

    @Test
    fun inviteToAFollowerArrivesInHerChat() {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        val mika = host.joinOther("Mika", room.room!!.roomId, 1)
        synchronized(store) { mika.user.following.add(me.id) }
        menu(room, "Invite friends")
        assertTrue(host.visibleTexts().containsAll(listOf("Friends", "LINE", "Twitter", "Copy link")))
        // the link: the invite text and a link to the app, copied
        host.rowOf("Copy link").tap()
        host.settle()
        val clip = host.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        val (text, link) = clip.split("\n")
        assertEquals("Kai invites you to play Starfall crew", text)
        assertTrue(link, link.startsWith("https://"))

        menu(room, "Invite friends")
        host.rowOf("Friends").tap()
        // the group-chat dialog lists the followers, the invite button shown once they load
        host.settleUntil { host.dialogs().any { it.findViewById<View>(R.id.btnInvite)?.isShown == true } }
        val group = host.dialogs().first { it.findViewById<View>(R.id.rvUserList) != null }
        val invite = group.findViewById<android.widget.TextView>(R.id.btnInvite)
        assertEquals(false, invite.isEnabled)
        group.findViewById<RecyclerView>(R.id.rvUserList).findViewHolderForAdapterPosition(0)!!.itemView.tap()
        assertEquals("Invite(1)", invite.text.toString())
        invite.tap()
        host.settle()

        val got = mika.history(me.accid).single()
        assertEquals(MsgTypeEnum.custom, got.msgType)
        val body = JSONObject((got.attachment as CustomAttachment).data!!)
        assertEquals(1003, body.getInt("type"))
        assertEquals(room.room!!.roomId, body.getString("room_id"))
        assertEquals("Invites you to play Starfall Arena", got.pushContent)
    }

    @Test
    fun memberReportsTheRoom() {
        host.signIn("Kai")
        val (_, room) = host.enterRoomOf("Mika", "2", "Mika's room")
        menu(room, "Report room")
        val report = host.settle()
        assertTrue("showing $report", report is ReportActivity)

        host.rowOf("Abuse").tap()
        report.findViewById<EditText>(R.id.etThink).setText("Shouting all game")
        report.findViewById<View>(R.id.btnCommit).tap()
        host.settle()
        val filed = synchronized(store) { store.reports.single() }
        assertEquals("2", filed["target_type"])
        assertEquals(room.room!!.roomId, filed["target_id"])
    }
}
