/*
 * Robolectric tests of the chat room's more menu, driven through AppHost and the room helpers
 * shared with the other room tests. Each test signs in, enters a room from the lobby, opens the
 * menu and picks an entry by its label. The test then checks the outcome on both sides: the server
 * store, read under its lock, and what the screen, the clipboard or another account's IM history
 * shows. The room owner is used for settings and invites, and a guest in someone else's room for
 * the report.
 */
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
    /**
     * The same object the server changes while serving the app, so the tests read it only inside
     * synchronized(store).
     */
    private val store = host.server.store

    @After
    fun close() = host.close()

    /** Taps the menu's entry with this label. */
    private fun menu(room: ChatRoomActivity, entry: String) {
        host.tap(room.findViewById<View>(R.id.more))
        // Asserting that the dialog is showing first makes a failure point at the menu not opening
        // rather than at a missing label.
        assertTrue(host.dialogs().any { it is RoomMoreDialog })
        host.tap(host.rowOf(entry))
    }

    @Test
    fun ownerEditsTheRoomAndSeesItAfterTheRefresh() {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        menu(room, "Room settings")
        // The counter is the name's length over the limit: "Starfall crew" has 13 characters.
        assertTrue(host.visibleTexts().containsAll(listOf("Starfall crew", "13/20", "Trio")))

        val sheet = host.dialogs().last()
        sheet.findViewById<EditText>(R.id.etRoomName).setText("Night squad")
        // Typing a new name updates the counter straight away: "Night squad" has 11 characters.
        assertTrue(host.visibleTexts().contains("11/20"))
        host.tap(host.rowOf("Modify"))
        // The options to pick from load after tapping Modify, so the test waits for them before
        // tapping one.
        host.settleUntil { host.visibleTexts().contains("Squad") }
        host.tap(host.rowOf("Squad"))
        host.tap(sheet.findViewById<View>(R.id.btnSave))

        synchronized(store) {
            val r = store.room(room.room!!.roomId)
            assertEquals("Night squad", r.name)
            // The server keeps the chosen option as one pair of ids, replacing whatever the room
            // had before.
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
        // The other account must follow the owner to appear in the group-chat list of followers.
        synchronized(store) { mika.user.following.add(me.id) }
        menu(room, "Invite friends")
        assertTrue(host.visibleTexts().containsAll(listOf("Friends", "LINE", "Twitter", "Copy link")))
        // the link: the invite text and a link to the app, copied
        host.tap(host.rowOf("Copy link"))
        val clip = host.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The copied text must hold exactly the invite line and the link on two lines, or the
        // destructuring fails.
        val (text, link) = clip.split("\n")
        assertEquals("Kai invites you to play Starfall crew", text)
        assertTrue(link, link.startsWith("https://"))

        menu(room, "Invite friends")
        host.tap(host.rowOf("Friends"))
        // the group-chat dialog lists the followers, the invite button shown once they load
        host.settleUntil { host.dialogs().any { it.findViewById<View>(R.id.btnInvite)?.isShown == true } }
        val group = host.dialogs().first { it.findViewById<View>(R.id.rvUserList) != null }
        val invite = group.findViewById<android.widget.TextView>(R.id.btnInvite)
        // The button stays disabled until at least one follower is picked, and its label then
        // carries the count.
        assertEquals(false, invite.isEnabled)
        host.tap(group.findViewById<RecyclerView>(R.id.rvUserList).findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("Invite(1)", invite.text.toString())
        host.tap(invite)

        // single() also checks that exactly one message reached the follower's client.
        val got = host.history(me.accid, mika.client).single()
        assertEquals(MsgTypeEnum.custom, got.msgType)
        val body = JSONObject((got.attachment as CustomAttachment).data!!)
        assertEquals(1003, body.getInt("type"))
        assertEquals(room.room!!.roomId, body.getString("room_id"))
        assertEquals("Invites you to play Starfall Arena", got.pushContent)
    }

    @Test
    fun memberReportsTheRoom() {
        host.signIn("Kai")
        // Only the activity is needed here; the room owner's Member is discarded.
        val (_, room) = host.enterRoomOf("Mika", "2", "Mika's room")
        menu(room, "Report room")
        // The activity that settle returns must be the report screen, or the rest of the test has
        // nothing to fill in.
        val report = host.settle()
        assertTrue("showing $report", report is ReportActivity)

        host.tap(host.rowOf("Abuse"))
        report.findViewById<EditText>(R.id.etThink).setText("Shouting all game")
        host.tap(report.findViewById<View>(R.id.btnCommit))
        // single() checks that the commit filed exactly one report, which must name this room as
        // its target.
        val filed = synchronized(store) { store.reports.single() }
        assertEquals("2", filed["target_type"])
        assertEquals(room.room!!.roomId, filed["target_id"])
    }
}
