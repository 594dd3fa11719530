/*
 * Robolectric tests that drive the app through AppHost. Each test signs in, opens another
 * account's profile, opens the impression dialog from it, taps tags by their text and closes the
 * dialog. It then reads the server store's tagging map, keyed by the pair of rater id and rated
 * user id. One test checks the stored tag ids and the tags shown on the profile afterwards. The
 * other test seeds five tags first and checks the limit and the swap of one tag for another.
 */
package app.bind.adapter

import android.view.View
import com.netease.gamechat.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: impressions of another user (OpenBlackImpressionDialog from their profile's "Add impression"): up to 5 tags, sent on closing. */
@RunWith(RobolectricTestRunner::class)
class OpenBlackImpressionDialogTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun openImpressions() {
        host.launch()
        host.openProfile("Mika")
        // Waits for the profile to load before looking for its add-impression view, which would
        // otherwise not be found.
        host.settleUntil { "Crewmate, mostly." in host.visibleTexts() }
        host.tap(host.showing().findViewById<View>(R.id.tvAddImpression))
        // The tag list loads asynchronously, so the tests wait until one of its tags is visible.
        host.settleUntil { "Night owl" in host.visibleTexts() }
    }

    private fun closeDialog() = host.tap(host.dialogs().last().findViewById<View>(R.id.ivBack))

    /**
     * Returns null until the server holds a record for the pair, which lets settleUntil poll on
     * it; the store's lock is held because the app's requests change it too.
     */
    private fun tagged(me: apiserver.User) = synchronized(host.server.store) {
        host.server.store.tagging[me.id to host.server.store.users.values.first { it.name == "Mika" }.id]
    }

    @Test
    fun chosenTagsAreSentAndShowOnTheProfile() {
        val me = host.signIn("me")
        openImpressions()
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("Friendly", "Skilled", "Night owl")))

        listOf("Friendly", "Skilled", "Night owl").forEach { host.tap(it) }
        closeDialog()
        // Waits for both the server write and the profile's redraw with the new tags.
        host.settleUntil { tagged(me) != null && "Skilled" in host.visibleTexts() }

        assertEquals(setOf("t1", "t4", "t7"), tagged(me))
        assertTrue(host.dialogs().isEmpty())
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(listOf("Friendly", "Skilled", "Night owl")))
    }

    @Test
    fun aSixthTagIsRefusedAndEarlierOnesCanBeDropped() {
        val me = host.signIn("me")
        synchronized(host.server.store) {
            val mika = host.server.store.users.values.first { it.name == "Mika" }
            // Seeded before the dialog opens, so the dialog loads these five as already chosen.
            host.server.store.tagging[me.id to mika.id] = setOf("t1", "t2", "t3", "t4", "t5")
        }
        openImpressions()

        // the five given before come chosen: a sixth is refused
        host.tap("Night owl")
        assertEquals("You can pick up to 5 tags", host.toast())
        // one dropped makes room for it
        host.tap("Friendly")
        host.tap("Night owl")
        closeDialog()
        host.settleUntil { tagged(me)?.contains("t7") == true }

        // The first seeded id is gone and the new one is added, compared as a set, so order
        // doesn't matter.
        assertEquals(setOf("t2", "t3", "t4", "t5", "t7"), tagged(me))
    }
}
