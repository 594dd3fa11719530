package app.di.providers.mapping

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J10: instant match from the main screen: topic, options, the matching page, matchRoom → the room. */
@RunWith(RobolectricTestRunner::class)
class InstantMatchDialogTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun dialog() = (host.showing() as FragmentActivity).supportFragmentManager
        .findFragmentByTag("InstantMatchDialogFragment") as InstantMatchDialog

    @Test
    fun matchesIntoAnOpenRoom() {
        val user = host.signIn("matcher")
        val main = host.launch()
        host.click(main.findViewById(R.id.matchingBtn))
        val sheet = dialog().requireView()

        host.click(host.item(sheet, R.id.rvRoomList, "Starfall Arena"))
        host.click(host.item(sheet, R.id.rvOptionals, "Duo"))
        host.click(sheet.findViewById(R.id.btnMatch))

        val room = host.showing()
        assertTrue("showing $room", room is ChatRoomActivity)
        val joined = synchronized(host.server.store) { host.server.store.rooms.values.single { user.id in it.members } }
        assertEquals("Ranked duo", joined.name)
    }
}
