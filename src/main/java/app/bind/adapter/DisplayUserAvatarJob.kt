/*
 * Compresses a picked photo into a timestamped file under the cache avatar directory on
 * Dispatchers.IO, then stores the compressor's result in the view model. Any exception while
 * building the name or compressing is logged and yields null instead.
 */
package app.bind.adapter

import android.content.Context
import android.net.Uri
import app.common.util.AppLogger
import app.common.util.BitmapCompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 显示用户头像
 */
internal suspend fun displayUserAvatar(
    viewModel: AvatarUploadViewModel,
    photoUri: Uri,
    context: Context
) {
    val compressedPath = withContext(Dispatchers.IO) {
        try {
            val raw = photoUri.toString()
            val imageName = raw.substring(raw.indexOf("/"))
            val out = File(context.cacheDir.absolutePath + File.separator +
                    "avatar" + File.separator +
                    "GameChat_" + "${System.currentTimeMillis()}_$imageName")
            BitmapCompressor.compressImage(context, photoUri, out, false)
        } catch (e: Exception) {
            AppLogger.error("displayUserAvatar -> ${e.message}")
            null
        }
    }
    // photoPath is set first so that observers of uploadResult already read the new path.
    viewModel.photoPath = compressedPath
    viewModel.uploadResult.value = compressedPath
}
