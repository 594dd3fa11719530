/*
 * Compresses a picked photo into a timestamped file under the cache's avatar folder on the IO
 * dispatcher. The returned path then goes to the front of the view model's photo list. Exceptions
 * are logged and leave the list unchanged.
 */
package app.bind.adapter

import android.content.Context
import android.net.Uri
import app.common.util.AppLogger
import app.common.util.BitmapCompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class PhotoToLocalFileConverter(
    private val viewModel: PhotoUploadViewModel,
    private val photoUri: Uri,
    private val context: Context,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val compressedPath = withContext(Dispatchers.IO) {
            try {
                // Takes the text after the last "/".
                val photoName = photoUri.toString().run {
                    substring(lastIndexOf("/") + 1)
                }
                val file = File(
                    context.cacheDir.absolutePath + File.separator + "avatar" + File.separator +
                            "GameChat_" + System.currentTimeMillis() + "_" + photoName
                )
                BitmapCompressor.compressImage(context, photoUri, file, true)

            } catch (e: Exception) {
                AppLogger.error("displayUserAvatar -> ${e.message}")
                return@withContext null
            }
        }
        if (compressedPath != null) {
            // Reassigning value after the in-place add notifies observers. If the list is null,
            // nothing is added.
            viewModel.photoPathsLive.value = viewModel.photoPathsLive.value?.apply {
                add(0, compressedPath)
            }
        }
    }
}
