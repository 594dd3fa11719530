/*
 * Bitmap callback that does nothing, used as the default onResourceReady of preload.
 */
package app.common.util

import android.graphics.Bitmap

object NoOpBitmapCallback : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {}
}
