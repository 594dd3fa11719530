/*
 * Robolectric tests for the system-messages screen opened from the "system" conversation in recent
 * contacts. Messages are sent from a separate IM client named "system", and the test checks the
 * screen's adapter items and the conversation's unread count.
 */
package com.netease.gamechat.ui.message

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.chat.item.MessageItem
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20: the system messages, opened from their conversation in the recent contacts. */
@RunWith(RobolectricTestRunner::class)
class SystemMsgActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun openSystemMessages(last: String) = host.openConversation(last) as SystemMsgActivity

    /**
     * Keeps only MessageItem entries from the adapter, so any other item kinds in the list don't
     * enter the comparison.
     */
    private fun shown(screen: SystemMsgActivity) =
        screen.msgAdapter.items.filterIsInstance<MessageItem>().map { it.message.content }

    @Test
    fun systemMessagesShowAndNewOnesArrive() {
        val me = host.signIn("yara")
        host.launch()
        val system = host.imClient("system")
        host.say(system, me.accid, "Your report was handled")
        host.settle()
        // Two unread: the welcome message already in the conversation plus the one just sent.
        assertEquals(2, host.recents().single { it.contactId == "system" }.unreadCount)

        val screen = openSystemMessages("Your report was handled")
        assertEquals("Notices", screen.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(listOf("Welcome! Find friends and play together.", "Your report was handled"), shown(screen))
        // Opening the screen resets the conversation's unread count.
        assertEquals(0, host.recents().single { it.contactId == "system" }.unreadCount)

        // one arriving while the screen is open is added once and counts as read
        host.say(system, me.accid, "Season starts today")
        host.settle()
        assertEquals(listOf("Your report was handled", "Season starts today"), shown(screen).takeLast(2))
        assertEquals(0, host.recents().single { it.contactId == "system" }.unreadCount)

        // Advances the clock before the back click, then expects the main screen on settling.
        SystemClock.sleep(600)
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(host.settle() is MainActivity)
    }

    @Test
    fun olderSystemMessagesLoadOnScrollingToTheTop() {
        val me = host.signIn("zoe")
        host.launch()
        val system = host.imClient("system")
        repeat(25) {
            host.say(system, me.accid, "notice $it")
            // Spaces the sends apart in time so the 25 notices keep a distinct order.
            SystemClock.sleep(10)
        }
        host.settle()
        val screen = openSystemMessages("notice 24")
        // Only the newest 20 (notices 5 to 24) come with the first load.
        assertEquals((5 until 25).map { "notice $it" }, shown(screen))

        host.dragToTop(screen.findViewById(R.id.msgList))
        // Dragging to the top loads all older messages, including the welcome one, and the adapter
        // then reports nothing more to load.
        assertEquals(listOf("Welcome! Find friends and play together.") + (0 until 25).map { "notice $it" }, shown(screen))
        assertTrue(!screen.msgAdapter.hasMore)
    }
}
