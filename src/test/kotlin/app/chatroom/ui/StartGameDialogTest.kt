/*
 * Robolectric tests of the room owner's and members' game-start flow and of room locking, driven
 * through AppHost and the Member helper. Other accounts are separate IM clients that take seats
 * and answer through the room's queue. Some server state, such as the ready set, is written into
 * the store under its lock to stand for what those clients' own requests would do. Each test acts
 * on the room screen or the countdown dialog. It then checks the dialog's state, the server store,
 * the member's own seat and the notices shown in the room.
 */
package app.chatroom.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * J14: the owner's actions in the room: the game start with its ready countdown (StartGameDialog: the
 * starter's cancel invite; a member's ready, leave team and later; the game-start notices and the timeout),
 * and locking and unlocking a chat room.
 */
@RunWith(RobolectricTestRunner::class)
class StartGameDialogTest {
    private val host = AppHost()
    private val store = host.server.store

    @After
    fun close() = host.close()

    /**
     * Null both when no countdown is showing and when more than one is, so a duplicate dialog
     * fails the test.
     */
    private fun countdown() = host.dialogs().filterIsInstance<StartGameDialog>().singleOrNull()

    /**
     * The owner enters an own room with one member on seat 1, taps the game button and waits for
     * the countdown dialog to appear.
     */
    private fun startOwnGame(): Pair<ChatRoomActivity, Member> {
        val me = host.signIn("Kai")
        val room = host.enterOwnRoom(me, "2", "Starfall crew")
        val mika = host.joinOther("Mika", room.room!!.roomId, 1)
        host.tap(room.findViewById<View>(R.id.gameBtn))
        host.settleUntil { countdown() != null }
        host.settle() // its first tick sets the buttons
        return room to mika
    }

    @Test
    fun ownerStartsAGameThatStartsOnceAllAreReady() {
        val (room, mika) = startOwnGame()
        val dialog = countdown()!!
        assertTrue(host.visibleTexts().containsAll(listOf("Starting soon", "Kai started the game")))
        assertTrue(dialog.findViewById<TextView>(R.id.btn)!!.text.startsWith("Cancel invite("))
        synchronized(store) {
            val r = store.room(room.room!!.roomId)
            // Starting sets the room's status to 1 on the server and puts only the owner in the
            // ready set.
            assertEquals(1, r.status)
            assertEquals(setOf(r.owner.id), r.ready)
        }

        // Mika answers ready on her device
        synchronized(store) { store.room(room.room!!.roomId).ready.add(mika.user.id) }
        mika.answer(1, 301)
        host.settle()
        // The dialog closes once every seated account is ready.
        assertFalse(dialog.isShowing)
        assertTrue(host.visibleTexts().contains("Everyone is ready"))
    }

    @Test
    fun starterCancelsTheInviteOrTheCountdownRunsOut() {
        val (room, _) = startOwnGame()
        // For the starter, the dialog's main button cancels the invite.
        host.tap(countdown()!!.findViewById<View>(R.id.btn)!!)
        assertEquals(null, countdown())
        // the owner's cancel ends the team on the server and tells the room
        synchronized(store) { assertEquals(0, store.room(room.room!!.roomId).status) }
        assertTrue(host.visibleTexts().contains("Kai is not ready"))

        // a new start after the 5 s pause; nobody answers before the countdown ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        host.tap(room.findViewById<View>(R.id.gameBtn))
        host.settleUntil { countdown() != null }
        // Advancing the main looper's clock by 26 s runs the countdown to its end without any
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26))
        host.settle()
        assertEquals(null, countdown())
        // The member who never answered is announced as not ready.
        assertTrue(host.visibleTexts().contains("Mika is not ready"))
    }

    @Test
    fun memberGetsReadyLeavesTheTeamOrWaits() {
        host.signIn("Kai")
        val (mika, room) = host.enterRoomOf("Mika", "2", "Mika's room")
        val roomId = room.room!!.roomId
        // The signed-in account is looked up by name because enterRoomOf returns only the room
        // owner's side.
        val me = synchronized(store) { store.users.values.first { it.name == "Kai" } }
        host.joinOther("Ren", roomId, 2)
        fun mikaStarts() {
            // Each start resets the server to status 1 with only the starter ready, then announces
            // the start and the starter's ready answer over the queue and waits for the dialog's
            // first tick.
            synchronized(store) { store.room(roomId).apply { status = 1; ready.clear(); ready.add(mika.user.id) } }
            mika.startGame()
            mika.answer(1, 301)
            host.settleUntil { countdown() != null }
            host.settle()
        }

        mikaStarts()
        assertTrue(host.visibleTexts().containsAll(listOf("Ready to play?", "Mika started the game")))
        val dialog = countdown()!!
        host.tap(dialog.findViewById<View>(R.id.btn)!!)
        // Tapping ready adds the member on the server, disables the button and sets the member's
        // own seat to readyStatus 1.
        synchronized(store) { assertTrue(me.id in store.room(roomId).ready) }
        assertFalse(dialog.findViewById<View>(R.id.btn)!!.isEnabled)
        assertEquals(1, MicManager.currentMic!!.readyStatus)
        val leave = dialog.findViewById<TextView>(R.id.textBtn)!!
        assertTrue(leave.text.startsWith("Leave team("))
        host.tap(leave)
        // Leaving the team closes the dialog, takes the member out of the ready set and puts 303
        // as the operation on the member's seat.
        assertFalse(dialog.isShowing)
        synchronized(store) { assertFalse(me.id in store.room(roomId).ready) }
        assertEquals(303, MicManager.currentMic!!.operation)
        assertTrue(host.visibleTexts().contains("Kai is not ready"))

        // Mika calls the game off and starts anew; this time the member waits
        mika.answer(0, 302)
        mikaStarts()
        val again = countdown()!!
        val later = again.findViewById<TextView>(R.id.textBtn)!!
        assertTrue(later.text.startsWith("Later("))
        // Later also closes the dialog, but it puts 304 on the seat; the member is left out of the
        // ready set.
        host.tap(later)
        assertFalse(again.isShowing)
        assertEquals(304, MicManager.currentMic!!.operation)
        synchronized(store) { assertFalse(me.id in store.room(roomId).ready) }
    }

    @Test
    fun ownerLocksAndUnlocksAChatRoom() {
        val me = host.signIn("Kai")
        // In this room the game button locks and unlocks the room, and its text shows the next
        // action.
        val room = host.enterOwnRoom(me, "3", "Late talk")
        val mika = host.joinOther("Mika", room.room!!.roomId, 1)
        val button = room.findViewById<TextView>(R.id.gameBtnText)
        assertEquals("Lock", button.text)

        host.tap(room.findViewById<View>(R.id.gameBtn))
        host.settleUntil { button.text == "Unlock" }
        synchronized(store) { assertEquals(1, store.room(room.room!!.roomId).lock) }
        // The lock reaches other clients as a queue change whose key is checked here.
        assertEquals("lock_room", mika.queueChanges().last())
        assertTrue(host.visibleTexts().contains("(2/4) Locked"))

        host.tap(room.findViewById<View>(R.id.gameBtn))
        // Unlocking asks for confirmation first, while locking doesn't, so only this tap is
        // followed by a confirm.
        assertTrue(host.visibleTexts().contains("Unlock the room so others can join?"))
        host.tap(host.dialogs().last().findViewById<View>(R.id.btnConfirm))
        host.settleUntil { button.text == "Lock" }
        synchronized(store) { assertEquals(0, store.room(room.room!!.roomId).lock) }
        assertEquals("unlock_room", mika.queueChanges().last())
    }
}
