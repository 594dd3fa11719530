/*
 * Shows an image message. The view is resized to the attachment's dimensions within its min and
 * max bounds, the image comes from the best local or remote source, and a loading view shows while
 * the attachment isn't done. Cache updates arrive through onMessageRefreshed, which re-runs
 * refreshImage on the changed attachment. A tap opens a full-screen viewer with the attachment
 * URL, the view's aspect ratio and the source shown now.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.common.util.ImageLoader
import app.jalnolia.MessageCache
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.ImageViewerActivity
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class ImageMessageHolder(
    itemView: View,
    imageLoader: ImageLoader,
    activity: Activity
) :
    BaseMessageHolder(itemView, imageLoader,activity) {
    lateinit var imageView: ImageView
    private lateinit var loadingView: View
    /**
     * Source chosen on the first refresh after bindMessage resets it. It is kept across later
     * refreshes, so an attachment update doesn't switch the shown source.
     */
    private var imageUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.msg_body_image_received
    }


    override fun findViews() {
        imageView = itemView.findViewById(R.id.image)
        loadingView = itemView.findViewById(R.id.loadingView)
    }

    override fun bindMessage(message: IMMessage) {
        MessageCache.instance.subscribe(message, this, false)
        imageUrl = null
        this.message = message
        refreshImage()
        // Reads this.message when tapped, so a refreshed attachment's URL is used. Nothing opens
        // while the URL is null.
        imageView.onSingleClick {
            val imageAttachment = this.message?.attachment as? ImageAttachment
            imageAttachment?.url?.let { url ->
                ImageViewerActivity.start(
                    activity,
                    url,
                    imageView.width * 1.0f / imageView.height,
                    imageUrl,
                    imageView
                )
            }
        }
    }

    override fun onMessageRefreshed(msg: IMMessage) {
        refreshImage()
    }

    fun refreshImage() {
        val message = this.message
        val imageAttachment = message?.attachment as? ImageAttachment
        var imageWidth = imageAttachment?.width
        var imageHeight = imageAttachment?.height
        // If the image exceeds a max bound, the longer side is set to its max and the other scaled
        // to match. Example: max 600x600 and image 1200x800 give height 800/1200*600 = 400 and
        // width 600. If it is under a min bound, the longer side is set to its min. Example: min
        // 100x100 and image 50x80 give width 50/80*100 = 62 (62.5 truncated) and height 100.
        if (imageWidth != null && imageHeight != null && imageWidth > 0 && imageHeight > 0) {
            val imageMaxWidth = imageView.maxWidth
            val imageMaxHeight = imageView.maxHeight
            val imageMinWidth = imageView.minimumWidth
            val imageMinHeight = imageView.minimumHeight

            if (imageWidth > imageMaxWidth || imageHeight > imageMaxHeight) {
                if (imageWidth > imageHeight) {
                    imageHeight = (imageHeight.toFloat() / imageWidth * imageMaxWidth).toInt()
                    imageWidth = imageMaxWidth
                } else {
                    imageWidth = (imageWidth.toFloat() / imageHeight * imageMaxHeight).toInt()
                    imageHeight = imageMaxHeight
                }
            } else if (imageWidth < imageMinWidth || imageHeight < imageMinHeight) {
                if (imageWidth > imageHeight) {
                    imageHeight = (imageHeight.toFloat() / imageWidth * imageMinWidth).toInt()
                    imageWidth = imageMinWidth
                } else {
                    imageWidth = (imageWidth.toFloat() / imageHeight * imageMinHeight).toInt()
                    imageHeight = imageMinHeight
                }
            }
            imageView.layoutParams.width = imageWidth
            imageView.layoutParams.height = imageHeight
        }
        if (imageUrl == null) {
            // Picks the local thumbnail first, then the local file, then the remote thumbnail,
            // then the remote original.
            imageUrl = imageAttachment?.thumbPath ?: imageAttachment?.path ?: imageAttachment?.thumbUrl ?: imageAttachment?.url
        }
        imageUrl?.let {
            imageLoader.display(it, imageView)
        }
        // Both transferring and def show the loading view; every other attach status hides it.
        if (message?.attachStatus == AttachStatusEnum.transferring ||
            message?.attachStatus == AttachStatusEnum.def) {
            loadingView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.GONE
        }
    }
}
