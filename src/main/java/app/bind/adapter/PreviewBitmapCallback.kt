/*
 * Callback for a preview page's loaded bitmap: it records the bitmap in the adapter's list, shows
 * it in the zoom view and sends a long press to the adapter's action.
 */
package app.bind.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import com.netease.gamechat.ui.common.widget.ZoomImageView
import com.netease.gamechat.ui.my.PhotoPreviewActivity

class PreviewBitmapCallback(
    val imageView: ZoomImageView,
    val adapter: PhotoPreviewActivity.ImageAdapter,
    position: Int,
    container: ViewGroup,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        this@PreviewBitmapCallback.adapter.bitmaps.add(bitmap)
        imageView.setImageBitmap(bitmap)
        imageView.setOnLongClickListener(
            ZoomLongClickListener(
                this,
            ),
        )
    }
}
