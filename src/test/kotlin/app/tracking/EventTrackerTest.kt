/*
 * Runs the app against the host's server and polls its store until the effect of event tracking or
 * of a share link shows. waitFor checks its condition up to 100 times and settles the host 200 ms
 * between checks. If the condition never holds, it fails with the condition's description.
 */
package app.tracking

import android.content.Intent
import android.database.DatabaseUtils
import android.net.Uri
import app.cache.store.EventStore
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J35: the events a run tracks (launch, page views) go through the SQLite store to the collector in gzip batches
 * and leave the store; a shared-user deep link opened on the main screen makes the user follow.
 */
@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { if (done()) return; host.settle(200) }
        throw AssertionError("never happened: $what")
    }

    @Test
    fun trackedEventsReachTheCollectorAndLeaveTheStore() {
        host.signIn("ann")
        host.launch()
        val store = host.server.store
        // The store keeps each collected event as a map. Each one is reduced to its event name and
        // page name.
        fun names() = synchronized(store) { store.events.map { (it as Map<*, *>)["event"] to it["page_name"] } }
        waitFor("main screen's page view collected") { ("FLERKEN_page_view" to "ui.main.Main") in names() }
        assertTrue(names().any { it.first == "FLERKEN_launch_app" })
        // Uploaded events are deleted from the local SQLite table, so its row count falls to zero.
        waitFor("store emptied") { DatabaseUtils.queryNumEntries(EventStore.database, "events") == 0L }
    }

    @Test
    fun sharedUserLinkFollowsThatUser() {
        val store = host.server.store
        val sharer = synchronized(store) { store.newUser("guest:sharer") }
        val me = host.signIn("bob")
        host.launch()
        val deep = "https://qa-server.example/share_user.html?u=${sharer.id}"
        // The share URL is encoded as the link parameter of an outer URL. The activity that
        // resolves the outer URL is then started by its class name.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://test-links.example/?link=" + Uri.encode(deep)))
        val target = host.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        host.start(link.setClassName(target.packageName, target.name))
        waitFor("followed") { synchronized(store) { sharer.id in me.following } }
        // Exactly one follow is recorded, and it is for the sharer.
        assertEquals(listOf(sharer.id), synchronized(store) { me.following.toList() })
    }
}
