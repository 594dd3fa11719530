package app.di.providers.mapping

import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.room.topic.PaddedClickAction
import app.room.topic.RoomOptionalsFragment
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.gamechat.ui.main.MainActivity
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

/** J10: instant match from the main screen: topic, options, the matching page, matchRoom → the room, or the retry. */
@RunWith(RobolectricTestRunner::class)
class InstantMatchDialogTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun dialog() = (host.showing() as FragmentActivity).supportFragmentManager
        .findFragmentByTag("InstantMatchDialogFragment") as InstantMatchDialog?

    /** Picks a topic in the sheet's list of topics; its options show. */
    private fun pickTopic(sheet: View, topic: String) {
        host.tapItem(sheet, R.id.rvRoomList, topic)
        host.settleUntil { sheet.findViewById<TextView>(R.id.tvTopicName)?.text?.toString() == topic }
    }

    /** From the start (the user signed in) to the match sheet's options of a topic. */
    private fun options(topic: String): View {
        host.tap(host.launch().findViewById(R.id.matchingBtn))
        val sheet = dialog()!!.requireView()
        pickTopic(sheet, topic)
        return sheet
    }

    @Test
    fun matchesIntoAnOpenRoom() {
        val user = host.signIn("matcher")
        val sheet = options("Starfall Arena")
        // the sheet shows: at least half the screen, or all of a shorter sheet
        val bottomSheet = dialog()!!.dialog!!.findViewById<View>(R.id.design_bottom_sheet)
        val parentHeight = (bottomSheet.parent as View).height
        assertTrue(bottomSheet.top <= parentHeight - minOf(bottomSheet.height, parentHeight / 2))
        host.tapItem(sheet, R.id.rvOptionals, "Duo")
        host.tap(sheet.findViewById(R.id.btnMatch))

        host.settleUntil { host.showing() is ChatRoomActivity }
        val joined = synchronized(host.server.store) { host.server.store.rooms.values.single { user.id in it.members } }
        assertEquals("Ranked duo", joined.name)
    }

    private fun match(sheet: View) {
        SystemClock.sleep(600)
        sheet.findViewById<View>(R.id.btnMatch).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun aMatchCanBeCancelledOrFail() {
        val user = host.signIn("matcher")
        val sheet = options("Starfall Arena")

        // cancelled on the matching page before the request goes: back on the options, in no room
        host.tapItem(sheet, R.id.rvOptionals, "Duo")
        match(sheet)
        assertFalse(sheet.findViewById<View>(R.id.flBtnContainer).isShown)
        host.tap(sheet.findViewById(R.id.btnCancel))
        assertTrue(dialog()!!.viewModel.fragment is RoomOptionalsFragment)
        assertTrue(synchronized(host.server.store) { host.server.store.rooms.values.none { user.id in it.members } })

        // no open room has a squad: the matching page says so, then the options come back
        host.tapItem(sheet, R.id.rvOptionals, "Squad")
        match(sheet)
        val hint = sheet.findViewById<TextView>(R.id.tvMatchingHint)
        assertTrue(hint.isShown)
        host.settleUntil { hint.text.toString() != "Matching..." }
        assertEquals("No match found, try again", hint.text.toString())
        host.settleUntil { dialog()!!.viewModel.fragment is RoomOptionalsFragment }
        assertTrue(sheet.findViewById<View>(R.id.flBtnContainer).isShown)
        assertTrue(sheet.findViewById<View>(R.id.rlTopicInfo).isShown)

        // a topic whose game account is not bound: the server's message, and the sheet closes
        host.tap(sheet.findViewById(R.id.rlTopicInfo))
        pickTopic(sheet, "Among Us")
        host.tap(sheet.findViewById(R.id.btnMatch))
        host.settleUntil { host.toast() == "Bind your game account first" }
        assertTrue(dialog()?.dialog?.isShowing != true)
        assertTrue(host.showing() is MainActivity)

        // the next match starts on the options of the topic matched last
        host.tap(host.showing().findViewById(R.id.matchingBtn))
        host.settleUntil { dialog()?.view?.findViewById<TextView>(R.id.tvTopicName)?.text?.toString() == "Among Us" }
        assertTrue(dialog()!!.viewModel.fragment is RoomOptionalsFragment)
    }

    @Test
    fun theRankRowLinksTheGameAccount() {
        val user = host.signIn("linker")
        val sheet = options("Starfall Arena")
        val rankHint = sheet.findViewById<TextView>(R.id.tvRankHint)
        assertTrue(rankHint.isShown)

        // the hint's link opens the binding page in the sheet
        val link = (rankHint.text as Spanned).let { it.getSpans(0, it.length, PaddedClickAction::class.java).single() }
        link.onSpanClick(rankHint)
        host.settle()
        val bind = dialog()!!.viewModel.fragment as BindGameFragment
        val web = bind.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(host.server.webUrl + "game/bind/starfall?session=sid-linker", shadowOf(web).lastLoadedUrl)

        // the page's toast message shows as the app's toast
        assertTrue(host.prompt(web, """{"api":"toast","param":"Saved"}"""))
        assertEquals("Saved", host.toast())
        host.postForm("web/bind", mapOf("session" to "sid-linker", "game_code" to "starfall", "account_name" to "linker", "rank" to "Gold"))
        assertTrue(host.prompt(web, """{"api":"close"}"""))

        // bound: back on the options, whose rank row no longer asks
        host.settleUntil { dialog()!!.viewModel.fragment is RoomOptionalsFragment && !sheet.findViewById<TextView>(R.id.tvRankHint).isShown }
        assertEquals("Gold", synchronized(host.server.store) { user.bindings["starfall"]?.get("rank") })
    }
}
