package com.netease.gamechat.ui.hall

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J9: create a room from the lobby: topic, options under the panel's rules, name, create → the new room. */
@RunWith(RobolectricTestRunner::class)
class CreateRoomActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun createsARoomAndLandsInIt() {
        val user = host.signIn("maker")
        val main = host.launch()
        val create = host.click(main.findViewById(R.id.createRoom))
        assertTrue("showing $create", create is CreateRoomActivity)
        val screen = create.window.decorView

        host.click(host.item(screen, R.id.rvRoomList, "Free Talk"))
        create.findViewById<EditText>(R.id.etRoomName).setText("Late night talk")
        assertEquals("15/20", create.findViewById<TextView>(R.id.tvSloganTxtNum).text.toString())
        host.click(host.item(screen, R.id.rvOptionals, "8 people"))
        host.click(host.item(screen, R.id.rvOptionals, "Music"))
        val room = host.click(create.findViewById<View>(R.id.btnFinish))

        assertTrue("showing $room", room is ChatRoomActivity)
        val stored = synchronized(host.server.store) { host.server.store.rooms.values.single { it.name == "Late night talk" } }
        assertEquals(user, stored.owner)
        assertEquals(listOf("c31" to listOf("o312"), "c32" to listOf("o321")), stored.options.sortedBy { it.first })
    }
}
