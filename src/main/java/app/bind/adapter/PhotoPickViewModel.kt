/*
 * loadImages queries MediaStore through queryImages and posts the whole list to imagesLiveData. On
 * the first load it also registers a content observer on external images. That observer's callback
 * calls loadImages again, so every gallery change reloads the list until onCleared unregisters the
 * observer. queryImages runs a date-bounded, newest-first query on the IO dispatcher and turns
 * each row into PickedImageData with its content URI.
 */
package app.bind.adapter

import android.database.ContentObserver
import android.os.Handler
import android.provider.MediaStore
import android.content.ContentUris
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.common.util.AppLogger
import app.di.AppInjector
import com.netease.gamechat.model.PickedImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds the gallery images; imagesLiveData receives the full result of every load.
 */
class PhotoPickViewModel : BaseViewModel() {
    val images: MutableList<PickedImageData> = mutableListOf()
    val imagesLiveData = MutableLiveData<List<PickedImageData>>()

    /**
     * Set by the first loadImages and read by onCleared; null means no observer is registered yet.
     */
    private var imageObserver: ContentObserver? = null

    /**
     * Unregisters the gallery observer so it stops triggering loadImages after the model is
     * cleared.
     */
    override fun onCleared() {
        imageObserver?.apply {
            AppInjector.app.contentResolver.unregisterContentObserver(this)
        }
    }

    fun loadImages() {
        scope.launch {
            val images = queryImages()
            // Assigned only after queryImages returns, so observers get the complete list at once,
            // never a partial one.
            imagesLiveData.value = images
            // Register only once; each gallery change calls loadImages again, which finds the
            // observer already set.
            if (imageObserver == null) {
                val contentResolver = AppInjector.app.contentResolver
                // 图库变化时重新加载
                imageObserver = CallbackContentObserver({ loadImages() }, Handler()).apply {
                    contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this)
                }
            }
        }
    }

    /**
     * Runs the MediaStore query on the IO dispatcher, newest first. Returns an empty list when the
     * query gives a null cursor.
     */
    suspend fun queryImages(): List<PickedImageData> {
        // Filled inside the IO block and returned once it ends.
        val data = mutableListOf<PickedImageData>()
        withContext(Dispatchers.IO) {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
            )
            // 包含设备上可能存在的最早时间，2008/01/01
            val dateFormat = SimpleDateFormat("dd.MM.yyyy")
            val startDate = dateFormat.parse("1.1.2008")
            // DATE_ADDED holds seconds, so the start time is converted from milliseconds before it
            // is bound to the ? in selection.
            val startTimeStr = TimeUnit.MILLISECONDS.toSeconds(startDate?.time ?: 0L).toString()
            val selection = "${MediaStore.Images.Media.DATE_ADDED} >= ?"
            val selectionArgs = arrayOf(startTimeStr)
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

            val query = AppInjector.app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
            // use closes the cursor when the block ends, also when a column lookup or read throws.
            query?.use { cursor ->
                val imageIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val imageDateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                AppLogger.debug("Found ${cursor.count} images")
                while (cursor.moveToNext()) {
                    val imageId = cursor.getLong(imageIdColumn)
                    val imageDate = cursor.getLong(imageDateColumn)
                    // DATE_ADDED holds seconds; e.g. 1,600,000,000 s becomes 1,600,000,000,000 ms
                    // for Date.
                    val dateTaken = Date(TimeUnit.SECONDS.toMillis(imageDate))
                    // Appends the row's _ID to EXTERNAL_CONTENT_URI to give the content URI of
                    // that one image.
                    val imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                    PickedImageData(imageId, dateTaken, imageUri).also { galleryImage ->
                        data += galleryImage
                        AppLogger.debug("Added image: $galleryImage")
                    }
                }
            }
        }
        AppLogger.debug("Found ${data.size} images")
        return data
    }
}
