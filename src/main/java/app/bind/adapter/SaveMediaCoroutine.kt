/*
 * Saves the image on the preview's current page to the shared Pictures collection. The bitmap is
 * loaded through the activity's `imageLoader`. The callback then writes it as a JPEG, through
 * `MediaStore` on Android 10 and later and as a plain file in the public Pictures directory before
 * that. A success toast follows once an output stream was obtained.
 */
package app.bind.adapter

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.viewpager.widget.ViewPager
import app.common.util.MediaScanCompletedListener
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.PhotoPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * 保存图片
 */
class SaveMediaCoroutine(private val activity: PhotoPreviewActivity) {

    suspend fun save() {
        // Glide starts its loads on the main thread.
        withContext(Dispatchers.Main) {
            activity.apply {
                // Preloads the path at the `ViewPager`'s current index. All writing happens in the
                // callback that receives the bitmap.
                imageLoader.preload(
                    imagePaths[findViewById<ViewPager>(R.id.vpContainer).currentItem], { bmp ->
                        val imageFilePath = "${System.currentTimeMillis()}.jpg"
                        val fos: OutputStream?
                        var image: File? = null
                        // From Android 10 a `MediaStore` row with a relative path is inserted, and
                        // its URI is opened for writing. Older versions write a `File` directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // `fos` ends up null when there is no content resolver, the insert
                            // returns no URI, or opening the stream gives null. Nothing is written
                            // and no toast is shown in those cases.
                            fos = activity.contentResolver?.let { resolver ->
                                val contentValues = ContentValues().apply {
                                    put(MediaStore.MediaColumns.DISPLAY_NAME, imageFilePath)
                                    put(
                                        MediaStore.MediaColumns.MIME_TYPE,
                                        "image/jpg"
                                    )
                                    put(
                                        MediaStore.MediaColumns.RELATIVE_PATH,
                                        Environment.DIRECTORY_PICTURES
                                    )
                                }
                                val imageUri: Uri? =
                                    resolver.insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        contentValues
                                    )
                                imageUri?.let { resolver.openOutputStream(it) }
                            }
                        } else {
                            val imageFileDir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                            )
                            image = File(imageFileDir, imageFilePath)
                            // Creating the stream throws if the Pictures directory is missing or
                            // cannot be written.
                            fos = FileOutputStream(image)
                        }
                        // `use` closes the stream after compressing, even if compressing throws.
                        fos?.use {
                            // 100 is the highest JPEG quality setting.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, it)
                            // `image` is set only on the pre-Android-10 branch. `MediaStore`
                            // inserts are indexed already, so only plain files are handed to the
                            // media scanner.
                            if (image != null) {
                                MediaScannerConnection.scanFile(
                                    activity.applicationContext,
                                    listOf(image).map { it.absolutePath }.toTypedArray(), null, MediaScanCompletedListener(null)
                                )
                            }
                        }
                        // Shown once the image is written.
                        if (fos != null) activity.showSuccessToast(activity.getString(R.string.save_success))
                    }
                )
            }
        }
    }
}
