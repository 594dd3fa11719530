/*
 * Logs the message of a failed dynamic-link lookup and does nothing else.
 */
package app.di

import app.common.util.AppLogger
import com.google.android.gms.tasks.OnFailureListener

object OnDeepLinkFailure : OnFailureListener {

    override fun onFailure(e: Exception) {
        AppLogger.debug("getDynamicLink:onFailure ${e.message}")
    }
}
