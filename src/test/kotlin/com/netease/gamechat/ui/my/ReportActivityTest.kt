/*
 * Robolectric tests of the report screen, opened either from another user's profile menu or from a
 * chat room's menu. openReport walks to the user report. addPhoto taps the last photo slot,
 * answers the gallery launch and waits for one more slot. Each test picks a reason, types text and
 * adds photos, then checks whether submit is enabled, which report the server store received, and
 * the blacklist or room membership.
 */
package com.netease.gamechat.ui.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.ui.ChatRoomManager
import app.common.util.SharedPrefs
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

/** J27: reporting (ReportActivity) a user from their profile's "Report and block", or a room from its menu: reason, text, photos, submit. */
@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun view(id: Int): View = host.showing().findViewById(id)

    /**
     * Throws if no holder is bound at that position.
     */
    private fun photoSlot(position: Int): View =
        view(R.id.rvPhotos).let { it as RecyclerView }.findViewHolderForAdapterPosition(position)!!.itemView

    private fun openReport() {
        host.launch()
        host.openProfile("Mika")
        host.settleUntil { "Crewmate, mostly." in host.visibleTexts() }
        // Looked up inside the title bar, because other views on the profile can carry the same
        // ivMore id.
        host.tap(view(R.id.clTitleBar).findViewById(R.id.ivMore))
        host.tap("Report and block")
    }

    /** Adds a gallery image as the user picks it in the gallery app. */
    private fun addPhoto(name: String) {
        val image = host.gallery.add(name)
        val slots = view(R.id.rvPhotos).let { it as RecyclerView }.adapter!!
        val before = slots.itemCount
        // The last slot is the add slot; with N slots before, the added photo makes N + 1, for
        // example 1 → 2 for the first photo.
        host.tap(photoSlot(before - 1))
        // Answers the single recorded gallery launch with the image's Uri.
        host.answer(host.asked.single(), Activity.RESULT_OK, Intent().setData(image))
        host.settleUntil { slots.itemCount == before + 1 }
    }

    @Test
    fun aReportWithReasonTextAndPhotoIsSentAndTheUserBlocked() {
        val me = host.signIn("me")
        openReport()
        assertTrue(host.showing() is ReportActivity)

        host.tap("Abuse")
        view(R.id.etThink).let { it as EditText }.setText("Rude in voice chat")
        addPhoto("proof.png")
        host.tap(view(R.id.btnCommit))
        host.settleUntil { host.showing() is MyActivity }

        val mika = synchronized(host.server.store) { host.server.store.users.values.first { it.name == "Mika" } }
        synchronized(host.server.store) {
            val report = host.server.store.reports.single()
            // Codes as sent: target type 1 for a user and report type 2 for Abuse.
            assertEquals(listOf(me.id, "1", mika.id, "2", "Rude in voice chat"),
                listOf(report["reporter"], report["target_type"], report["target_id"], report["report_type"], report["content"]))
            // The photos field is an array holding exactly one quoted URL under the server's files
            // path.
            assertTrue(report["photos"]!!, report["photos"]!!.matches(Regex("""\["${Regex.escape(host.server.root)}files/[^"]+"]""")))
            // Reporting a user also blocks them.
            assertEquals(setOf(mika.id), me.blacklist)
        }
        assertEquals("Report sent", host.toast())
    }

    @Test
    fun anIncompleteReportIsHeldBackAndPhotosStopAtThree() {
        val me = host.signIn("me")
        openReport()
        val submit = view(R.id.btnCommit)
        assertFalse(submit.isEnabled)

        // one reason at a time
        host.tap("Abuse")
        // Fraud replaces Abuse; the report later carries type 4.
        host.tap("Fraud")
        view(R.id.etThink).let { it as EditText }.setText("x".repeat(120))
        // The counter shows the typed length against the 500 limit.
        assertEquals("120/500", host.visibleTexts().first { it.endsWith("/500") })
        // still no photo
        assertFalse(submit.isEnabled)
        // Submit needs a reason, text and at least one photo.
        addPhoto("one.png")
        assertTrue(submit.isEnabled)
        // without text it is held back again
        view(R.id.etThink).let { it as EditText }.setText("")
        assertFalse(submit.isEnabled)

        addPhoto("two.png")
        addPhoto("three.png")
        // With three photos the add slot sits at position 3; tapping it launches nothing and shows
        // the limit.
        host.tap(photoSlot(3))
        assertTrue(host.asked.isEmpty())
        assertEquals("You can add up to 3 pictures", host.toast())
        // Nothing has been sent or blocked yet.
        synchronized(host.server.store) { assertTrue(host.server.store.reports.isEmpty() && me.blacklist.isEmpty()) }

        view(R.id.etThink).let { it as EditText }.setText("Scam offers")
        host.tap(submit)
        host.settleUntil { host.showing() is MyActivity }
        synchronized(host.server.store) {
            val report = host.server.store.reports.single()
            assertEquals("4", report["report_type"])
            // The sent report carries three photo URLs.
            assertEquals(3, Regex("files/").findAll(report["photos"]!!).count())
        }
    }

    @Test
    fun aBlockTheServerRefusesIsShownAndTheScreenStays() {
        val me = host.signIn("me")
        openReport()
        host.tap("Other")
        view(R.id.etThink).let { it as EditText }.setText("Fake account")
        addPhoto("proof.png")
        // meanwhile the account is gone
        synchronized(host.server.store) { host.server.store.users.values.removeIf { it.name == "Mika" } }
        host.tap(view(R.id.btnCommit))
        // Waits for any toast, because the failure leaves this screen open.
        host.settleUntil { host.toast() != null }

        assertEquals("No such user", host.toast())
        assertTrue(host.showing() is ReportActivity)
        // A refused block leaves the blacklist empty.
        synchronized(host.server.store) { assertTrue(me.blacklist.isEmpty()) }
    }

    @Test
    fun aReportedRoomIsLeftOnceTheReportIsSent() {
        val me = host.signIn("me")
        // Granted up front so the room can open without a permission prompt.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SharedPrefs.putPref(host.app, "ab_test_flag", 1)
        val room = synchronized(host.server.store) { host.server.store.rooms.values.first { it.name == "Ranked duo" } }
        host.launch()
        host.tap(view(R.id.hall))
        host.settleUntil { "Ranked duo" in host.visibleTexts() }
        host.tap("Ranked duo")
        host.settleUntil { host.showing() is ChatRoomActivity }
        assertTrue("showing ${host.showing()} ${host.visibleTexts()}", host.showing() is ChatRoomActivity)
        host.tap(view(R.id.more))
        host.tap("Report room")

        host.tap("Violence")
        view(R.id.etThink).let { it as EditText }.setText("Threats on the mic")
        addPhoto("room.png")
        host.tap(view(R.id.btnCommit))
        // Sending a room report also leaves the room, so the main screen returns with no current
        // room.
        host.settleUntil { host.showing() is MainActivity && ChatRoomManager.currentRoom == null }

        synchronized(host.server.store) {
            val report = host.server.store.reports.single()
            // Target type 2 is a room, and Violence is report type 3.
            assertEquals(listOf("2", room.id, "3"), listOf(report["target_type"], report["target_id"], report["report_type"]))
            assertFalse(me.id in room.members)
            // A room report blocks nobody.
            assertTrue(me.blacklist.isEmpty())
        }
    }
}
