/*
 * Exercises the card that opens when a seat's avatar is tapped. It drives the app through AppHost
 * and, after each tap, checks the texts on screen, the server store, and the activity or toast
 * that follows. roomWithMika seeds the store after the member has joined, so the card that
 * openCard loads already has the signature, tag and game binding. Every read and write of the
 * store is wrapped in synchronized(store), the same lock around every other store access in these
 * tests.
 */
package app.chatroom.ui

import android.view.View
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.gamechat.ui.my.MyActivity
import com.netease.gamechat.ui.my.ReportActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J16: the user card (UserCardDialog) of a member on a seat: profile, tags and game bindings; follow, chat,
 * open profile, never-match and report; the owner removes the member from the room (server and IM).
 */
@RunWith(RobolectricTestRunner::class)
class UserCardDialogTest {
    private val host = AppHost()
    private val store = host.server.store

    @After
    fun close() = host.close()

    /**
     * The card is whichever showing dialog contains llContainer. It is null while no such dialog
     * exists, so callers can poll for it.
     */
    private fun card() = host.dialogs().firstOrNull { it.findViewById<View>(R.id.llContainer) != null }

    /** Taps the seat of [name] and waits for the card's content. */
    private fun openCard(name: String): android.app.Dialog {
        host.tap(host.rowOf(name).findViewById<View>(R.id.avatar))
        // The dialog can appear before its content does. Waiting for llContainer to become visible
        // means the profile is filled in before any assertion reads the texts.
        host.settleUntil { card()?.findViewById<View>(R.id.llContainer)?.visibility == View.VISIBLE }
        return card()!!
    }

    /** The signed-in owner's room with Mika on a seat: her signature, a tag given by another user, a bound game. */
    private fun roomWithMika(): Triple<ChatRoomActivity, Member, apiserver.User> {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        // Another user joins the owner's room by its roomId, which gives the seat that openCard
        // taps later.
        val mika = host.joinOther("Mika", room.room!!.roomId, 1)
        synchronized(store) {
            mika.user.signature = "Duo queue anyone?"
            mika.user.bindings["starfall"] = mapOf("account_name" to "mika_sf", "server" to "JP", "rank" to "Gold")
            // The tag is keyed by the pair (first stored user's id, member's id) and holds tag id
            // t1, which the card is expected to show as "Friendly".
            store.tagging[store.users.values.first().id to mika.user.id] = setOf("t1")
        }
        return Triple(room, mika, me)
    }

    @Test
    fun ownerFollowsAMemberFromHerCardAndRemovesHer() {
        val (room, mika, me) = roomWithMika()
        val card = openCard("Mika")
        // The failure message lists every visible text, so a failed check shows what the card
        // actually rendered.
        assertTrue(host.visibleTexts().toString(),
            host.visibleTexts().containsAll(listOf("Mika", "Duo queue anyone?", "Friendly", "Starfall Arena", "mika_sf", "Follow", "Chat", "Kick")))

        host.tap(host.rowOf("Follow"))
        synchronized(store) { assertTrue(mika.user.id in me.following) }
        // Following hides the follow button while the card stays open.
        assertFalse(card.findViewById<View>(R.id.btnFollow).isShown)

        host.tap(host.rowOf("Kick"))
        // Kick only opens a confirmation; the "Remove from room" row is what sends the removal.
        host.tap(host.rowOf("Remove from room"))
        synchronized(store) {
            val r = store.room(room.room!!.roomId)
            assertFalse(mika.user.id in r.members)
            // A removed member is both dropped from members and recorded in the room's kicked set.
            assertTrue(mika.user.id in r.kicked)
        }
        // The IM side received exactly one kick, and it is addressed by the room's jalnoliaId
        // rather than its roomId.
        assertEquals(room.room!!.jalnoliaId, mika.kicks.single().roomId)
        assertFalse(card.isShowing)
        assertEquals("Removed from the room", host.toast())
    }

    @Test
    fun neverMatchReportChatAndProfile() {
        val (_, mika, me) = roomWithMika()
        openCard("Mika")
        host.tap(host.rowOf("Never match"))
        synchronized(store) { assertTrue(mika.user.id in me.neverMatch) }
        assertEquals("You will not be matched with this user", host.toast())

        // host.tap returns the activity showing after the tap, here the report page, whose view
        // model must target the member.
        val report = host.tap(host.rowOf("Report"))
        assertTrue("showing $report", report is ReportActivity)
        assertEquals(mika.user.id, (report as ReportActivity).mViewModel.targetId)
        report.finish()
        // Finishing and settling returns to the room, so the card can be opened again from its
        // seat.
        host.settle()

        openCard("Mika")
        val chat = host.tap(host.rowOf("Chat"))
        assertTrue("showing $chat", chat is ChatActivity)
        assertEquals(mika.user.accid, chat.intent.getStringExtra("acc_id"))
        chat.finish()
        host.settle()

        // Tapping the profile area, not a labelled row, opens the member's profile with her id as
        // an extra.
        val profile = host.tap(openCard("Mika").findViewById<View>(R.id.clUserInfo))
        assertTrue("showing $profile", profile is MyActivity)
        assertEquals(mika.user.id, profile.intent.getStringExtra("extra_user_id"))
    }

    @Test
    fun memberSeesNoKickAndHisOwnCardHasNoActions() {
        host.signIn("Kai")
        // Here the signed-in user is only a member of someone else's room, so the card must not
        // offer Kick.
        host.enterRoomOf("Mika", "2", "Mika's room")
        openCard("Mika")
        assertTrue(host.visibleTexts().containsAll(listOf("Never match", "Report", "Follow")))
        assertFalse(host.visibleTexts().contains("Kick"))
        host.tap(card()!!.findViewById<View>(R.id.ivClose))

        openCard("Kai")
        val texts = host.visibleTexts()
        assertTrue(texts.contains("Kai"))
        // On the signed-in user's own card only the name shows and none of the action rows do.
        assertFalse(texts.toString(), texts.any { it in listOf("Never match", "Report", "Kick", "Follow", "Chat") })
    }
}
