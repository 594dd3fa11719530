/*
 * Glide target that receives a Bitmap at the requested width and height and forwards it directly
 * to onReady.
 */
package app.common.util

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * 资源类加载回调
 * @param onReady 加载成功回调
 */
class BitmapTarget(width: Int, height: Int, imageFile: File, filePath: String, cleanBitmap: Boolean, deleteOldFile: Boolean, private val onReady: (Bitmap) -> Unit, quality: Int, maxLength: Int) : SimpleTarget<Bitmap>(width, height) {

    /**
     * Glide calls this when decoding succeeds; the transition argument is not used.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        onReady(bitmap)
    }
}
