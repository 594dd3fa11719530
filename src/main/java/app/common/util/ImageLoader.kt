/*
 * Loads images with Glide, either into an ImageView or as bitmaps handed to a callback. Each
 * request is bound to the most specific host still held: first the fragment, then the activity,
 * then a plain Context. The hosts are held through weak references, so the loader does not keep
 * them alive, and a host that has been collected just moves the choice to the next one. Callers
 * set the refs, or call setContext, before loading. When url names an existing local file, its
 * last-modified time goes into the cache key, so a rewritten file is fetched again instead of
 * coming from Glide's cache.
 */
package app.common.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.base.BaseFragment
import app.base.ChatRoomBaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature
import java.io.File
import java.lang.ref.WeakReference

class ImageLoader {
    var activityRef: WeakReference<ChatRoomBaseActivity?> = WeakReference(null)
    /**
     * Checked first by both display and preload, so a live fragment wins even when the activity or
     * context ref is also set.
     */
    var fragmentRef: WeakReference<BaseFragment?> = WeakReference(null)
    var contextRef: WeakReference<Context?> = WeakReference(null)

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    /**
     * placeholderId is shown while the image loads; a radius above 0 rounds the corners by that
     * many pixels.
     */
    fun display(url: String, imageView: ImageView, placeholderId: Int = 0, radius: Int = 0) {
        // url is treated as a path only to test whether a local file exists; a remote url just
        // gives a File that does not exist.
        val file = File(url)
        val fragment = fragmentRef.get()
        if (fragment != null) {
            // If the fragment is held but its activity is null or destroyed, nothing loads and the
            // activity and context refs are not tried.
            if (fragment.activity?.isDestroyed == false) {
                Glide.with(fragment)
                    .load(url).placeholder(placeholderId).apply {
                        if (radius > 0) transform(RoundedCorners(radius))
                        if (!file.exists()) {
                            into(imageView)
                        } else {
                            // Putting lastModified in the signature changes the cache key once the
                            // file is rewritten, for example an image replaced at the same path.
                            signature(MediaStoreSignature("file/*", file.lastModified(), 0)).into(imageView)
                        }
                    }
            }
        } else {
            val activity = activityRef.get()
            if (activity != null) {
                // A destroyed activity also ends the chain; the context ref is used only when
                // activityRef itself is empty.
                if (!activity.isDestroyed) {
                    Glide.with(activity)
                        .load(url).placeholder(placeholderId).apply {
                            if (radius > 0) transform(RoundedCorners(radius))
                            if (!file.exists()) {
                                into(imageView)
                            } else {
                                signature(MediaStoreSignature("file/*", file.lastModified(), 0)).into(imageView)
                            }
                        }
                }
            } else {
                val context = contextRef.get()
                if (context != null) {
                    Glide.with(context)
                        .load(url).placeholder(placeholderId).apply {
                            if (radius > 0) transform(RoundedCorners(radius))
                            if (!file.exists()) {
                                into(imageView)
                            } else {
                                signature(MediaStoreSignature("file/*", file.lastModified(), 0)).into(imageView)
                            }
                        }
                }
            }
        }
    }

    /**
     * Loads url as a Bitmap at width by height and hands it to onResourceReady. The default is the
     * original size, with height following width. A null url does nothing.
     */
    fun preload(
        url: String?,
        onResourceReady: (Bitmap) -> Unit = NoOpBitmapCallback,
        width: Int = Target.SIZE_ORIGINAL,
        height: Int = width,
        dontAnimate: Boolean = false,
        dontTransform: Boolean = false,
    ) {
        if (url == null) {
            return
        }
        val file = File(url)
        val fragment = fragmentRef.get()
        // Unlike display, a fragment whose activity is gone moves on to the activity and context
        // refs instead of stopping.
        if (fragment != null && (fragment.activity?.isDestroyed == false)) {
            val request = if (!file.exists()) {
                Glide.with(fragment)
                    .asBitmap().load(url)
            } else {
                Glide.with(fragment)
                    .asBitmap().load(url).signature(MediaStoreSignature("file/*", file.lastModified(), 0))
            }.apply {
                if (dontAnimate) dontAnimate()
                if (dontTransform) dontTransform()
            }
            // The target class depends on the host: BitmapTarget for a fragment,
            // BitmapResourceTarget for an activity and ContextBitmapTarget for a context.
            request.into(BitmapTarget(width, height, file, url, dontAnimate, dontTransform, onResourceReady, width, height))
            // Returns so that the activity and context refs do not start a second load.
            return
        }
        val activity = activityRef.get()
        if (activity != null) {
            if (!activity.isDestroyed) {
                val request = if (!file.exists()) {
                    Glide.with(activity)
                        .asBitmap().load(url)
                } else {
                    Glide.with(activity)
                        .asBitmap().load(url).signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                }.apply {
                    if (dontAnimate) dontAnimate()
                    if (dontTransform) dontTransform()
                }
                request.into(BitmapResourceTarget(width, height, file, url, dontAnimate, dontTransform, onResourceReady, width, height))
            }
        } else {
            val context = contextRef.get()
            if (context != null) {
                val request = if (!file.exists()) {
                    Glide.with(context)
                        .asBitmap().load(url)
                } else {
                    Glide.with(context)
                        .asBitmap().load(url).signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                }.apply {
                    if (dontAnimate) dontAnimate()
                    if (dontTransform) dontTransform()
                }
                request.into(ContextBitmapTarget(width, height, file, url, dontAnimate, dontTransform, onResourceReady, width, height))
            }
        }
    }
}
