/*
 * Glide target with a fixed request size that passes each loaded bitmap straight to callback.
 * ImageLoader.preload uses it when it holds only a plain Context.
 */
package app.common.util

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class ContextBitmapTarget(
    width: Int,
    height: Int,
    file: File,
    url: String?,
    dontAnimate: Boolean,
    dontTransform: Boolean,
    private val callback: (Bitmap) -> Unit,
    unusedWidth: Int,
    unusedHeight: Int,
) : SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        callback.invoke(resource)
    }
}
