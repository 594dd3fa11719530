package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * The device's image store (MediaStore's images) as the host holds it: images a test puts in with [add], and those
 * the app inserts and writes. AppHost registers it under MediaStore's authority.
 */
class Gallery : ContentProvider() {
    private class Image(val id: Long, val name: String, val added: Long)

    private val images = mutableListOf<Image>()
    private val dir by lazy { File(context!!.cacheDir, "gallery").apply { mkdirs() } }

    override fun onCreate() = true

    /** Puts a picture of one colour in the store, as a camera would; returns its content Uri. */
    fun add(name: String, color: Int = 0xFF3388FF.toInt()): Uri {
        val uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        })
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file(uri).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    /** The images in the store, newest first: name to size in bytes. */
    fun contents(): Map<String, Long> = images.sortedByDescending { it.id }.associate { it.name to File(dir, "${it.id}").length() }

    fun file(uri: Uri) = File(dir, "${ContentUris.parseId(uri)}")

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED)).apply {
            images.sortedByDescending { it.id }.forEach { addRow(arrayOf(it.id, it.name, it.added)) }
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val image = Image(images.size + 1L, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "", System.currentTimeMillis() / 1000)
        images += image
        val added = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.id)
        file(added).createNewFile()
        context!!.contentResolver.notifyChange(added, null)
        return added
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = "image/png"
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}
