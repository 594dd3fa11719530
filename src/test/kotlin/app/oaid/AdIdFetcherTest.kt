package app.oaid

import host.AppHost
import host.HostedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J36: at the start the device's advertising id is fetched, cached, and stamped on the tracked events. */
@RunWith(RobolectricTestRunner::class)
class AdIdFetcherTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun advertisingIdIsCachedAndSentWithEvents() {
        host.launch()
        val store = host.server.store
        fun ids() = synchronized(store) { store.events.map { (it as Map<*, *>)["__oaid"] } }
        repeat(100) { if (HostedApp.adId !in ids()) host.settle(200) }
        assertEquals(HostedApp.adId, ids().last())
        assertEquals(HostedApp.adId, AdIdFetcher.prefs!!.getString("cached_gaid", null))
    }
}
