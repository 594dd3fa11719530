/*
 * Adapts an optional no-argument callback to media scanner completion, ignoring the scanned path
 * and Uri.
 */
package app.common.util

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanCompletedListener(private val callback: (() -> Unit)?) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) = callback?.invoke() ?: run {}
}
