/*
 * Runs on the IO dispatcher and turns each URI string into a file under the cache's photo folder.
 * It passes that file to BitmapCompressor and collects the returned paths in input order. The
 * finished list, or null when any step throws, goes out through postValue, so observers get one
 * update per call.
 */
package app.bind.adapter

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.common.util.AppLogger
import app.common.util.BitmapCompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Copies each picked image into the cache's photo folder; posts null if any copy fails.
internal suspend fun loadPhotos(
    photos: MutableLiveData<List<String>?>,
    viewModel: PhotoPickViewModel,
    uris: List<String>,
    context: Context
) {
    val result = withContext(Dispatchers.IO) {
        val newPhotos = mutableListOf<String>()
        try {
            uris.forEach {
                val uriStr = it
                val cropPath = uriStr.substring(uriStr.indexOf("/") + 1)
                val cropFile = File(
                    "${context.cacheDir.absolutePath}" +
                            "${File.separator}photo" +
                            "${File.separator}GameChat_${System.currentTimeMillis()}_${cropPath}"
                )
                val photoDir = File(context.cacheDir, "photo").canonicalPath + File.separator
                // Canonical paths resolve ".." segments, so a name that climbs out of photo is
                // refused. The trailing separator stops a sibling such as photo2 from matching.
                if (!cropFile.canonicalPath.startsWith(photoDir)) {
                    throw SecurityException("Photo path outside photo folder: $uriStr")
                }
                val compressedPath = BitmapCompressor.compressImage(
                    context,
                    Uri.parse(uriStr),
                    cropFile,
                    true
                )
                newPhotos.add(compressedPath)
            }
        } catch (e: Exception) {
            AppLogger.error("displayUserAvatar -> ${e.message}")
            // Paths already added are dropped, so the caller gets null rather than a partial list.
            return@withContext null
        }
        return@withContext newPhotos
    }
    photos.postValue(result)
}
