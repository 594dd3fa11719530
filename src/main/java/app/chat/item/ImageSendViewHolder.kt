/*
 * Shows an image message the user sent. It sizes the ImageView from the attachment's pixel
 * dimensions, kept within the view's minimum and maximum bounds. It then loads either a remote URL
 * or a local file, and shows a loading overlay while the attachment is in the def or transferring
 * state. bindMessage clears the cached display path before calling updateContent, so each bound
 * message picks its own source. onMessageRefreshed keeps that path, so a refresh reloads the same
 * source. A tap opens ImageViewerActivity with the full image, the view's aspect ratio and the
 * source already on screen.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.ImageViewerActivity
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.io.File

internal class ImageSendViewHolder(itemView: View, imageLoader: ImageLoader, activity: Activity) :
    BaseMessageHolder(itemView, imageLoader, activity) {

    lateinit var image: ImageView
    private lateinit var loadingView: View
    /**
     * Source chosen for display. It is only picked while null, so later refreshes keep it even if
     * the attachment gains other paths.
     */
    private var imagePath: String? = null

    override fun getLayoutId() = R.layout.msg_body_image_send

    override fun findViews() {
        image = itemView.findViewById(R.id.image)
        loadingView = itemView.findViewById(R.id.loadingView)
    }

    override fun onMessageRefreshed(msg: IMMessage) {
        updateContent()
    }

    override fun bindMessage(msg: IMMessage) {
        // Cleared so a recycled holder doesn't keep showing the previous message's source.
        imagePath = null

        updateContent()

        image.onSingleClick {
            val attachment = message?.attachment
            // The viewer gets the full image (local path first, then url), not the thumbnail; a
            // non-image or pathless attachment makes the tap do nothing.
            val path = if (attachment is ImageAttachment) {
                (attachment.path ?: attachment.url)
            } else {
                null
            }
            path ?: return@onSingleClick

            // Aspect ratio of the view as laid out, e.g. 300x200 gives 1.5.
            val ratio = image.width * 1f / image.height
            ImageViewerActivity.start(activity, path, ratio, imagePath, image)
        }
    }

    private fun updateContent() {
        val attachment = message?.attachment
        val imageWidth = (attachment as? ImageAttachment)?.width
        val imageHeight = (attachment as? ImageAttachment)?.height

        // The view is resized only when both dimensions are known and positive; otherwise its
        // layout params keep their earlier size.
        if (imageWidth != null &&
            imageHeight != null &&
            imageWidth > 0 &&
            imageHeight > 0
        ) {
            var w = imageWidth
            var h = imageHeight

            val maxW = image.maxWidth
            val maxH = image.maxHeight
            val minW = image.minimumWidth
            val minH = image.minimumHeight

            // Example of an image that fits but is too small: with min 100x100, a 200x50 image is
            // wider than tall, so h = 50/200*100 = 25 and w = 100, which can leave the other side
            // below its minimum.
            if (w <= maxW && h <= maxH) {
                if (w < minW || h < minH) {
                    if (w > h) {
                        val f = h / w.toFloat() * minW
                        h = f.toInt()
                        w = minW
                    } else {
                        val f = w / h.toFloat() * minH
                        w = f.toInt()
                        h = minH
                    }
                }
            } else {
                // Example of an image that is too big: with max 400x400, 800x600 gives h =
                // 600/800*400 = 300 and w = 400, while 300x900 gives w = 300/900*400 = 133 and h =
                // 400. A square image takes the height branch.
                if (w > h) {
                    val f = h / w.toFloat() * maxW
                    h = f.toInt()
                    w = maxW
                } else {
                    val f = w / h.toFloat() * maxH
                    w = f.toInt()
                    h = maxH
                }
            }

            image.layoutParams.width = w
            image.layoutParams.height = h
        }

        // Sources are tried in this order: thumbPath, path, thumbUrl, url.
        if (imagePath == null) {
            imagePath = (attachment as? ImageAttachment)?.let {
                it.thumbPath ?: it.path ?: it.thumbUrl ?: it.url
            }
        }

        val imagePath = imagePath
        if (imagePath != null) {
            // Anything starting with "http" (which includes https) is passed as a URL; any other
            // value is treated as a file path and turned into a file URI.
            val path = if (imagePath.startsWith("http")) {
                imagePath
            } else {
                Uri.fromFile(File(imagePath)).toString()
            }
            imageLoader.display(path, image)
        }

        // A null message or any other status hides the overlay.
        val showLoading = when (message?.attachStatus) {
            AttachStatusEnum.def, AttachStatusEnum.transferring -> {
                true
            }
            else -> {
                false
            }
        }
        loadingView.visibility = if (showLoading) View.VISIBLE else View.GONE
    }
}
