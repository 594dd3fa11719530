/*
 * Collects requestOaid callbacks until OaidListener.dispatchOaid publishes a value, then answers
 * later requests immediately. When enabled is false every request gets null at once; otherwise the
 * unlocked initialized check is repeated under the lock before queueing, so a dispatch that
 * finishes in between is not missed.
 */
package app.oaid

import android.content.Context
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

/**
 *
 * Obtain `OAID`.
 *
 * Thread-safe.
 *
 * @see requestOaid
 */
object OaidManager {

    var appContext: Context? = null
    private val lock = Any()
    private val pendingCallbacks = ArrayList<IdCallback>()
    val listener = OaidListener()

    /**
     * Whether the `OAID` has been initialized
     */
    @Volatile
    var initialized = false

    /**
     * `OAID` string
     */
    var oaid: String? = null

    var ready = false

    /**
     * Whether to obtain `OAID`
     */
    var enabled = false

    /**
     * Obtains `OAID` asynchronously
     *
     * @param callback Callback for `OAID` being obtained
     */
    fun requestOaid(callback: IdCallback) {
        if (enabled) {
            if (initialized) {
                callback.onIdResult(oaid)
            } else {
                val mayCallAfterInit = synchronized(lock) {
                    // Re-checked here because dispatchOaid may have set initialized after the
                    // unlocked check; without this the callback could be queued after the list was
                    // drained and never run.
                    if (initialized) true else {
                        pendingCallbacks.add(callback)
                        false
                    }
                }
                if (mayCallAfterInit) {
                    callback.onIdResult(oaid)
                }
            }
        } else {
            callback.onIdResult(null)
        }
    }

    class OaidListener : IIdentifierListener {

        override fun OnSupport(supported: Boolean, supplier: IdSupplier?) {
            // supplier must be non-null whenever supported is true, and a blank OAID is reported
            // as null.
            dispatchOaid(if (supported && supplier!!.isSupported) {
                supplier.oaid.let { if (it.isNullOrBlank()) null else it }
            } else {
                null
            })
        }

        fun dispatchOaid(oaid: String?) {
            for (callback in synchronized(lock) {
                // oaid is assigned before the volatile initialized flag, so a thread that sees
                // initialized as true also sees this value.
                OaidManager.oaid = oaid
                initialized = true
                ArrayList(pendingCallbacks).also { pendingCallbacks.clear() }
            }) {
                callback.onIdResult(oaid)
            }
        }
    }
}
