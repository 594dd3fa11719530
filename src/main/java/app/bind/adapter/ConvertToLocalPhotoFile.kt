package app.bind.adapter

import android.content.Context
import android.net.Uri
import app.util.Compression
import app.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ConvertToLocalPhotoFile(
    val viewModel: AvatarUploader,
    val photoUri: Uri,
    val context: Context,
) {
    /**
     * Compresses the picked photo into the cache dir off the main thread, then inserts the result
     * at the front of the uploader's list. If compression fails, the list is left untouched.
     */
    suspend fun convert() {
        val url = withContext(Dispatchers.IO) {
            return@withContext try {
                val source = photoUri.toString()
                val displayName = source.substring(source.indexOf("/") + 1)
                val previous =
                    "${context.cacheDir.absolutePath}${File.separator}avatar${File.separator}GameChat_${System.currentTimeMillis()}_$displayName"
                val previousFile = File(previous)
                Compression.compressImage(context, photoUri, previousFile, true)
            } catch (e: Exception) {
                LogUtil.e("displayUserAvatar -> ${e.message}")
                null
            }
        }
        url?.let {
            viewModel.ensurePlaceholder().add(0, it)
            viewModel.mutableLoading.value = true
        }
    }
}
