/*
 * Copies an image from a content Uri into a JPEG file, optionally turning it upright first.
 * compressImage gets the angle from readExifRotation on one stream, then decodes the pixels from a
 * fresh stream, rotates them if needed and writes the result.
 */
package app.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object BitmapCompressor {
    fun compressImage(context: Context, sourceUri: Uri, destFile: File, needRotation: Boolean): String {
        var outputStream: OutputStream? = null
        var inputStream: InputStream? = null
        try {
            var degree = 0
            if (needRotation) {
                // 尝试直接修复图片方向
                inputStream = context.contentResolver.openInputStream(sourceUri)
                // Reading EXIF consumes the stream, so it is closed here and the Uri is reopened
                // below for decoding.
                degree = readExifRotation(inputStream)
                inputStream?.close()
            }
            inputStream = context.contentResolver.openInputStream(sourceUri)
            var srcBitmap = BitmapFactory.decodeStream(inputStream)
            if (degree != 0) {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                // For example, a 4000x3000 photo tagged ROTATE_90 becomes a 3000x4000 bitmap; the
                // last argument turns on filtering.
                srcBitmap = Bitmap.createBitmap(srcBitmap,
                    0,
                    0,
                    srcBitmap.width,
                    srcBitmap.height,
                    matrix,
                    true)
            }
            // Creates any missing parent directories so the FileOutputStream can open the
            // destination.
            destFile.parentFile.mkdirs()
            outputStream = BufferedOutputStream(FileOutputStream(destFile))
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            return destFile.absolutePath
        } catch (e: Exception) {
            return ""
        } finally {
            outputStream?.close()
            inputStream?.close()
        }
    }

    fun readExifRotation(inputStream: InputStream?): Int {
        try {
            val exifInterface = ExifInterface(inputStream!!)
            val ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)
            val degree: Int
            // Only the three pure rotations map to degrees; mirrored orientations and a missing
            // tag give 0.
            degree = when (ori) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            return degree

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }
}
