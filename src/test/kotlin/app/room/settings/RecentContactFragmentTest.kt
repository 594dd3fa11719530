/*
 * Drives the messages tab of the main screen with peers from the host who send IM messages to the
 * signed-in user, then reads the contact list row by row. Each row is reduced to its nickname,
 * last message and unread badge, with hidden views read as empty strings, so assertions compare
 * plain lists. A row's swipe menu is clicked by child index, and deletion goes through a
 * confirmation dialog. Pin state is checked both in the IM service's recent contacts and in the
 * prefs counter.
 */
package app.room.settings

import android.os.SystemClock
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.attachment.CustomAttachment
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.InviteMsg
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.qmuiteam.qmui.span.QMUITouchableSpan
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** J18: the recent contacts on the messages tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
class RecentContactFragmentTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * Sleeps 600 ms, clicks the tab directly, then settles so the list is bound before it is
     * returned.
     */
    private fun messagesTab(): RecyclerView {
        SystemClock.sleep(600)
        host.showing().findViewById<View>(R.id.chat).performClick()
        host.settle()
        return page().findViewById(R.id.contactList)
    }

    /** The messages page (other pages of the main screen have views of the same ids). */
    private fun page(): View = (host.showing() as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<RecentContactFragment>().single().requireView()

    /**
     * Every position needs a bound view holder, since the !! throws for a row that is not laid
     * out. For example, a row with no unread badge reads as [name, message, ""].
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { position ->
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        listOf(R.id.nickname, R.id.message, R.id.newBadge).map { id ->
            row.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }
        }
    }

    /**
     * The child index picks the swipe menu entry: these tests use 0 to pin or unpin and 1 to
     * delete.
     */
    private fun tapMenu(list: RecyclerView, position: Int, item: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ViewGroup>(R.id.swipe_right)
            .getChildAt(item).performClick()
        host.settle()
    }

    private fun history(account: String) = host.history(account)

    private fun recents() = host.recents()

    @Test
    fun incomingMessagesShowWithUnreadCountAndOpenTheChat() {
        val me = host.signIn("bob")
        val (alice, client) = host.peer("alice")
        // The peer creates the room on the server store, so the invite below can carry a real room
        // id.
        val room = synchronized(host.server.store) {
            host.server.store.run { createRoom(alice, topic("2"), emptyList(), "Duo night", 0) }
        }
        host.launch()
        val msgs = client.service(MsgService::class.java)
        host.say(client, me.accid, "hi bob")
        // The image's content is never checked; the file only has to exist for the image message
        // to be built.
        val picture = File(host.app.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(16)) }
        msgs.sendMessage(MessageBuilder.createImageMessage(me.accid, SessionTypeEnum.P2P, picture), false)
        val invite = InviteMsg(1003, room.id, 1, "", "Starfall Arena", "2")
        msgs.sendMessage(MessageBuilder.createCustomMessage(me.accid, SessionTypeEnum.P2P,
            CustomAttachment(ApiService.toJson(invite))), false)

        val list = messagesTab()
        // Three messages arrived, so the badge reads 3 and the row shows the newest one, the
        // invite, as its text. The welcome notice follows with its own single unread.
        assertEquals(listOf("alice", "Invites you to play Starfall Arena", "3"), rows(list)[0])
        assertEquals(listOf("Notices", "Welcome! Find friends and play together.", "1"), rows(list)[1])

        val chat = host.openConversation("alice")
        assertTrue("showing $chat", chat is ChatActivity)
        assertEquals(alice.accid, (chat as ChatActivity).accId)
        // Opening the conversation clears the peer's unread count in the IM recents.
        assertEquals(0, recents().first { it.contactId == alice.accid }.unreadCount)
    }

    @Test
    fun pinUnpinAndDelete() {
        val me = host.signIn("erin")
        val (first, one) = host.peer("frank")
        val (second, two) = host.peer("grace")
        host.launch()
        host.say(one, me.accid, "one")
        // The one-second gap gives the two messages distinct times, so the newer one sorts first:
        // grace, then frank, with Notices last.
        SystemClock.sleep(1000)
        host.say(two, me.accid, "two")
        val list = messagesTab()
        assertEquals(listOf("grace", "frank", "Notices"), rows(list).map { it[0] })

        // pin the older one: it goes on top, its tag kept in the IM service and the counter in the prefs
        tapMenu(list, 1, 0)
        assertEquals(listOf("frank", "grace", "Notices"), rows(list).map { it[0] })
        val tag = recents().first { it.contactId == first.accid }.tag
        // A pinned contact carries a non-zero tag, and it equals the value last stored under
        // contact_tag.
        assertTrue(tag != 0L)
        assertEquals(tag, SharedPrefs.getPref(host.app, "contact_tag", 0L))
        // unpin: back in time order
        tapMenu(list, 0, 0)
        // Row 0 held the pinned contact, so unpinning it also resets his tag to 0.
        assertEquals(listOf("grace", "frank", "Notices"), rows(list).map { it[0] })
        assertEquals(0L, recents().first { it.contactId == first.accid }.tag)

        // delete asks first; confirmed, the conversation and its history go
        tapMenu(list, 0, 1)
        // Deleting row 0 (grace, the newest) raises exactly one dialog, and nothing is removed
        // until it is confirmed.
        val confirm = host.dialogs().single()
        assertEquals("Delete this conversation?", confirm.findViewById<TextView>(R.id.message).text.toString())
        SystemClock.sleep(600)
        confirm.findViewById<View>(R.id.btnConfirm).performClick()
        host.settle()
        assertEquals(listOf("frank", "Notices"), rows(list).map { it[0] })
        assertFalse(recents().any { it.contactId == second.accid })
        // Deletion also clears the local message history of that contact, not just its row.
        assertTrue(history(second.accid).isEmpty())
    }

    @Test
    fun welcomeOnlyOnceAndTheInviteLinkOnAnEmptyList() {
        host.signIn("heidi")
        host.launch()
        var list = messagesTab()
        // the welcome message alone counts as an empty list
        assertEquals(listOf(listOf("Notices", "Welcome! Find friends and play together.", "1")), rows(list))
        // The empty layout shows even though the welcome row is still in the list.
        val empty = page().findViewById<View>(R.id.emptyLayout)
        assertTrue(empty.isShown)

        val hint = page().findViewById<TextView>(R.id.tvEmptyHint)
        // The hint holds exactly one touchable span. The text it covers must be "Invite friends",
        // and clicking it opens the share dialog, which is found by llShareInner.
        val link = (hint.text as Spanned).getSpans(0, hint.text.length, QMUITouchableSpan::class.java).single()
        assertEquals("Invite friends", hint.text.substring((hint.text as Spanned).getSpanStart(link), (hint.text as Spanned).getSpanEnd(link)))
        link.onClick(hint)
        host.settle()
        assertTrue(host.dialogs().any { it.findViewById<View>(R.id.llShareInner) != null })
        // Every dialog is dismissed so that the later single() sees only the delete confirmation.
        host.dialogs().forEach { it.dismiss() }

        // deleted, the welcome message is not saved again on the next start
        tapMenu(list, 0, 1)
        SystemClock.sleep(600)
        host.dialogs().single().findViewById<View>(R.id.btnConfirm).performClick()
        host.settle()
        // Once the welcome row is deleted, the adapter holds nothing.
        assertEquals(0, list.adapter!!.itemCount)
        // A second launch checks that the welcome notice is not written again after it was
        // deleted.
        host.launch()
        list = messagesTab()
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(page().findViewById<View>(R.id.emptyLayout).isShown)
    }

    @Test
    fun groupChatOpensTheOwnRoomOfTheVoiceChatTopicToShare() {
        val me = host.signIn("ivan")
        host.launch()
        messagesTab()
        SystemClock.sleep(600)
        page().findViewById<View>(R.id.groupChat).performClick()
        // settle returns the activity now showing, here the room opened by the group chat button.
        val room = host.settle()
        assertTrue("showing $room", room is ChatRoomActivity)
        val owned = synchronized(host.server.store) {
            // Exactly one private room created by this user must exist, with the creator compared
            // by identity to the signed-in user object.
            host.server.store.rooms.values.single { it.private == 1 && it.creator === me }
        }
        assertEquals("Free Talk", owned.topic["display_name"])
        // The room is opened with the need_share extra set to true.
        assertTrue(room.intent.getBooleanExtra("need_share", false))
    }
}
