/*
 * Resolves the advertising ID when run, first by reflection into the Play services client and
 * then, if that gives nothing usable, by binding to the advertising ID service directly. The
 * result, possibly null, is cached in prefs and delivered to each queued callback, with the queue
 * drained under the shared lock.
 */
package app.oaid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue

class AdIdFetcher(context: Context) : Runnable {

    companion object {
        val lock = Object()
        val pendingCallbacks = ArrayList<IdCallback>()

        var resolved = false

        var prefs: SharedPreferences? = null
    }

    /**
     * Held weakly so a queued fetcher does not keep the context alive; run() does nothing once the
     * context has been collected.
     */
    private val contextRef = WeakReference(context)

    override fun run() {
        val context = contextRef.get() ?: return

        var adId: String? = null

        try {
            // Reads the advertising ID through the Google Play services client, if present
            val advClz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
            val infoMethod = advClz.getDeclaredMethod(
                    "getAdvertisingIdInfo", Context::class.java)
            val info = infoMethod.invoke(null, context)

            val infoClz = Class.forName("com.google.android.gms.ads." +
                    "identifier.AdvertisingIdClient\$Info")
            val rawId = infoClz.getDeclaredMethod("getId").invoke(info) as String
            // URL-encoded, so an ID made only of hex digits and hyphens comes back unchanged.
            adId = URLEncoder.encode(rawId, "UTF-8")

            val isLimited = infoClz
                    .getDeclaredMethod("isLimitAdTrackingEnabled")
                    .invoke(info) as Boolean

            if (isLimited) {
                // Limited tracking blanks the ID, which sends control into the binder fallback
                // below; that path also returns null when its limit flag is set.
                adId = ""
            }
        } catch (t: Throwable) {
            // Any failure, such as the client class being absent, leaves adId at whatever it was
            // last assigned.
            t.printStackTrace()
        }

        if (adId.isNullOrBlank()) {
            adId = queryBinder(context)
        }

        // Stored even when adId is null; commit() writes synchronously on this thread.
        prefs?.edit()?.run {
            putString("cached_gaid", adId)
            commit()
        }

        // Callbacks are copied and cleared under the lock but invoked outside it, so a callback
        // that takes the lock cannot deadlock or alter the list being iterated.
        for (callback in synchronized(lock) {
            resolved = true
            ArrayList(pendingCallbacks).also { pendingCallbacks.clear() }
        }) {
            callback.onIdResult(adId)
        }

    }


    private class BinderConnection : ServiceConnection {
        private val binderQueue = LinkedBlockingQueue<IBinder>(1)
        var connected = false
            private set

        fun awaitBinder(): IBinder {
            check(!connected)
            connected = true
            // Blocks the calling thread until onServiceConnected puts the binder; the queue holds
            // one entry, and a second wait on the same connection throws IllegalStateException.
            return binderQueue.take()
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                binderQueue.put(service)
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    // Falls back to querying the advertising ID service directly over its binder
    private fun queryBinder(context: Context): String? = try {
        var adId: String? = null
        var limitAdTrack = false

        val startServiceIntent = Intent("com.google.android.gms.ads.identifier.service.START")
        startServiceIntent.setPackage("com.google.android.gms")

        val connection = BinderConnection()

        if (context.bindService(startServiceIntent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                val service = connection.awaitBinder()

                val dataParcel = Parcel.obtain()
                val replyParcel = Parcel.obtain()

                try {
                    dataParcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal" +
                            ".IAdvertisingIdService")

                    // The reply to transaction 1 is read as the ID string; readException rethrows
                    // any exception the service reported.
                    service.transact(1, dataParcel, replyParcel, 0)
                    replyParcel.readException()

                    adId = replyParcel.readString()

                    dataParcel.writeInt(0)
                    // Transaction 2 reuses dataParcel with an int 0 appended, and a nonzero int in
                    // its reply sets limitAdTrack.
                    service.transact(2, dataParcel, replyParcel, 0)
                    replyParcel.readException()

                    limitAdTrack = 0 != replyParcel.readInt()
                } catch (t: Throwable) {
                    t.printStackTrace()
                } finally {
                    replyParcel.recycle()
                    dataParcel.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Reached whether or not the transactions succeeded, but only when bindService
                // returned true.
                context.unbindService(connection)
            }
        }

        adId.let {
            // Unlike the reflection path, this ID is not URL-encoded; an empty ID or a set limit
            // flag yields null.
            if (TextUtils.isEmpty(it) || limitAdTrack) null else it
        }
    } catch (t: Throwable) {
        // Any throw outside the inner handlers, including one from bindService, also gives null.
        null
    }

}
