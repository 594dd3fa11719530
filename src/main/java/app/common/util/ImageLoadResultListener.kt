/*
 * Passes the result of a Glide drawable load to optional callbacks: onFailed runs when loading
 * fails, onReady runs when it succeeds, and a null callback is skipped.
 */
package app.common.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 图片类加载结果回调
 * @param onReady 加载成功回调
 * @param onFailed 加载失败回调
 */
class ImageLoadResultListener(key: String, private val onReady: (() -> Unit)?, private val onFailed: (() -> Unit)?, imageView: ImageView) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        onFailed?.invoke()
        // Returning false leaves Glide's default failure handling in place.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        onReady?.invoke()
        // Returning false lets Glide go on to display the drawable in its target.
        return false
    }
}
