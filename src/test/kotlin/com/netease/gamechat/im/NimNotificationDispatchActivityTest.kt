package com.netease.gamechat.im

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.gamechat.ui.message.SystemMsgActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J21: a tap on the IM notification of a message opens its conversation over the main screen. */
@RunWith(RobolectricTestRunner::class)
class NimNotificationDispatchActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** The texts of the notifications showing. */
    private fun notifications(): List<String> = shadowOf(manager()).allNotifications.map { shadowOf(it).contentText.toString() }

    private fun manager() = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Taps the notification that shows [text]: its content intent is started as the system would. */
    private fun tapNotification(text: String): Activity {
        val notification = shadowOf(manager()).allNotifications.single { shadowOf(it).contentText == text }
        host.start(shadowOf(notification.contentIntent).savedIntent)
        return host.settle()
    }

    /** Leaves the screen on top with its back button: the one under it shows. */
    private fun back(top: Activity): Activity {
        SystemClock.sleep(600)
        top.findViewById<View>(R.id.back).performClick()
        return host.settle()
    }

    @Test
    fun systemMessageTapOpensTheSystemMessagesOverTheMainScreen() {
        val me = host.signIn("amy")
        val (_, ben) = host.peer("ben")
        val main = host.launch()
        host.say(ben, me.accid, "hey")
        host.settle()
        host.openConversation("hey")

        val system = host.imClient("system")
        host.say(system, me.accid, "Your report was handled")
        host.settle()
        val shown = tapNotification("Your report was handled")
        assertTrue("showing $shown", shown is SystemMsgActivity)
        assertEquals("Your report was handled", (shown as SystemMsgActivity).msgAdapter.items
            .filterIsInstance<app.chat.item.MessageItem>().last().message.content)
        val under = back(shown)
        assertTrue("showing $under", under is MainActivity && under !== main)
    }

    @Test
    fun chatMessageTapOpensItsChatAndAnEmptyTapNothing() {
        val me = host.signIn("cleo")
        val (_, dan) = host.peer("dan")
        val (eve, client) = host.peer("eve")
        val main = host.launch()
        host.say(dan, me.accid, "hey")
        host.settle()
        val chat = host.openConversation("hey")

        // the open conversation does not notify; another one does
        host.say(dan, me.accid, "still there?")
        host.say(client, me.accid, "game tonight?")
        host.settle()
        assertTrue(notifications().contains("game tonight?"))
        assertTrue(!notifications().contains("still there?"))
        val shown = tapNotification("game tonight?")
        assertTrue("showing $shown", shown is ChatActivity && shown !== chat)
        assertEquals(eve.accid, (shown as ChatActivity).accId)
        val under = back(shown)
        assertTrue("showing $under", under is MainActivity && under !== main)

        // a tap without a conversation only ends the entrance
        host.start(Intent(host.app, NimNotificationDispatchActivity::class.java))
        assertTrue(host.settle() === under)
    }
}
