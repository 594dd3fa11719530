package com.netease.gamechat.ui.common

import com.netease.gamechat.api.onSingleClick
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionSet
import android.transition.TransitionValues
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.ui.common.widget.ZoomImageView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.io.File
import app.base.ChatRoomBaseActivity
import app.core.common.util.ActivityImageLoadListener
import app.core.common.util.ContextImageLoadListener
import app.core.common.util.FragmentImageLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.MediaStoreSignature

/**
 * Opens the full image, with a shared-element transition from sharedView when one is given and a
 * plain start otherwise.
 */
class ImageViewerActivity : ChatRoomBaseActivity() {

    companion object {
        @JvmStatic
        fun start(fromActivity: Activity, imageUri: String, imageRatio: Float, thumbUri: String?, sharedView: View?) {
            val intent = Intent(fromActivity, ImageViewerActivity::class.java)
            intent.putExtra("thumb_uri", thumbUri)
            intent.putExtra("image_uri", imageUri)
            intent.putExtra("image_ratio", imageRatio)
            val transitionName: String?
            if (sharedView != null) {
                transitionName = sharedView.transitionName
                val views: MutableList<Pair<View, String>> = mutableListOf()
                // A view without a transition name cannot be paired, so only the system bars are
                // shared in that case.
                if (transitionName != null) {
                    views.add(Pair.create(sharedView, transitionName))
                }
                val statusBar = fromActivity.findViewById<View>(android.R.id.statusBarBackground)
                val navigationBar = fromActivity.findViewById<View>(android.R.id.navigationBarBackground)
                // Sharing the system bar backgrounds keeps them out of the window fade, so the
                // image does not animate over them.
                if (statusBar != null) {
                    views.add(Pair.create(statusBar, "android:status:background"))
                }
                if (navigationBar != null) {
                    views.add(Pair.create(navigationBar, "android:navigation:background"))
                }
                fromActivity.startActivity(
                    intent,
                    ActivityOptions.makeSceneTransitionAnimation(fromActivity, *views.toTypedArray()).toBundle()
                )
            } else {
                fromActivity.startActivity(intent)
            }
        }
    }

    /**
     * Swaps back to the thumbnail before finishing, so the return transition and its corner
     * animation run on the thumbnail.
     */
    override fun onBackPressed() {
        findViewById<QMUIRadiusImageView>(R.id.thumbnail).visibility = View.VISIBLE
        findViewById<ZoomImageView>(R.id.image).visibility = View.GONE
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarLightMode(this)
        setContentView(R.layout.activity_image_viewer)
        val thumbUri = intent.getStringExtra("thumb_uri")
        val imageUri = intent.getStringExtra("image_uri")
        val ratio = findViewById<QMUIRadiusImageView>(R.id.thumbnail).layoutParams as ConstraintLayout.LayoutParams
        // The float becomes a ConstraintLayout ratio string. For example, 1.5f gives "1.5", a box
        // 1.5 times as wide as it is tall, and a missing extra gives a square.
        ratio.dimensionRatio = intent.getFloatExtra("image_ratio", 1f).toString()
        findViewById<QMUIRadiusImageView>(R.id.thumbnail).layoutParams = ratio
        (thumbUri ?: imageUri)?.let { uri ->
            imageLoader.display(uri, findViewById<QMUIRadiusImageView>(R.id.thumbnail))
        }
        // The thumbnail shows thumbUri, or the full image when there is none. The progress bar and
        // thumbnail stay until onResourceReady hides them.
        findViewById<ImageView>(R.id.actionBack).onSingleClick {
            finish()
        }
        imageUri?.let { uri ->
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            val imageLoader = imageLoader
            val imageView = findViewById<ZoomImageView>(R.id.image)
            val onResourceReady = {
                findViewById<QMUIRadiusImageView>(R.id.thumbnail).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
            val diskCacheStrategy = DiskCacheStrategy.ALL
            // Load through the fragment if it is still attached, else through the activity, else the context
            val fragment = imageLoader.fragmentRef.get()
            // The fragment path is taken only while its activity exists and is not destroyed.
            if (fragment != null && fragment.activity != null && !fragment.activity!!.isDestroyed) {
                val file = File(uri)
                // The two branches differ only in the extra call carrying the file's last-modified
                // time, made when uri names an existing local file.
                val request = if (!file.exists()) {
                    val requestManager = Glide.with(fragment)
                    requestManager.applyDefaultRequestOptions(RequestOptions().dontTransform().placeholder(0).diskCacheStrategy(diskCacheStrategy))
                    val builder = requestManager.asDrawable().load(uri)
                    builder
                } else {
                    val requestManager = Glide.with(fragment)
                    requestManager.applyDefaultRequestOptions(RequestOptions().dontTransform().placeholder(0).diskCacheStrategy(diskCacheStrategy))
                    val builder = requestManager.asDrawable().load(uri)
                    builder.signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                }
                val listener = FragmentImageLoadListener(uri, 0, onResourceReady, null, imageView)
                request.listener(listener)
                request.set(GifOptions.DISABLE_ANIMATION, true).into(imageView)
                // Skips the activity and context paths once the fragment has started the load.
                return@let
            }
            // If the activity reference is held but destroyed, nothing loads. The context path
            // runs only when the activity reference is empty.
            val hostActivity = imageLoader.activityRef.get()
            if (hostActivity != null) {
                if (!hostActivity.isDestroyed) {
                    val file = File(uri)
                    val request = if (!file.exists()) {
                        val requestManager = Glide.with(hostActivity)
                        requestManager.applyDefaultRequestOptions(RequestOptions().dontTransform().diskCacheStrategy(diskCacheStrategy))
                        val builder = requestManager.asDrawable().load(uri)
                        builder
                    } else {
                        val requestManager = Glide.with(hostActivity)
                        requestManager.applyDefaultRequestOptions(RequestOptions().dontTransform().diskCacheStrategy(diskCacheStrategy))
                        val builder = requestManager.asDrawable().load(uri)
                        builder.signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                    }
                    val listener = ActivityImageLoadListener(uri, onResourceReady, null, imageView)
                    request.listener(listener)
                    request.into(imageView)
                }
            } else {
                val context = imageLoader.contextRef.get()
                if (context != null) {
                    val file = File(uri)
                    val request = if (!file.exists()) {
                        val requestManager = Glide.with(context)
                        requestManager.applyDefaultRequestOptions(RequestOptions().dontTransform().diskCacheStrategy(diskCacheStrategy))
                        val builder = requestManager.asDrawable().load(uri)
                        builder
                    } else {
                        val requestManager = Glide.with(context)
                        requestManager.applyDefaultRequestOptions(RequestOptions().dontTransform().diskCacheStrategy(diskCacheStrategy))
                        val builder = requestManager.asDrawable().load(uri)
                        builder.signature(MediaStoreSignature("file/*", file.lastModified(), 0))
                    }
                    val listener = ContextImageLoadListener(uri, onResourceReady, null, imageView)
                    request.listener(listener)
                    request.into(imageView)
                }
            }
        }
        // Tapping the image closes the viewer the same way as back.
        findViewById<ZoomImageView>(R.id.image).onSingleClick {
            findViewById<QMUIRadiusImageView>(R.id.thumbnail).visibility = View.VISIBLE
            findViewById<ZoomImageView>(R.id.image).visibility = View.GONE
            finishAfterTransition()
        }
        (window.sharedElementEnterTransition as? TransitionSet)?.apply {
            CornerRadiusTransition(ApiService.dp2px(this@ImageViewerActivity, 8), 0).addTarget(findViewById<QMUIRadiusImageView>(R.id.thumbnail)).let(this::addTransition)
        }
    }

    /**
     * The full image appears only after the enter transition ends, so the animation runs on the
     * thumbnail alone.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        findViewById<ZoomImageView>(R.id.image).visibility = View.VISIBLE
    }

    /**
     * Direction follows the thumbnail's radius at capture time. A nonzero radius animates
     * roundedCorner to squareCorner, and a zero radius animates back to roundedCorner.
     */
    inner class CornerRadiusTransition(
        private val roundedCorner: Int,
        private val squareCorner: Int
    ) : Transition() {
        init {
            interpolator = LinearInterpolator()
        }

        override fun captureStartValues(transitionValues: TransitionValues?) {
            if (findViewById<QMUIRadiusImageView>(R.id.thumbnail).cornerRadius != 0) {
                transitionValues?.values?.put("corner", roundedCorner)
            } else {
                transitionValues?.values?.put("corner", squareCorner)
            }
        }

        override fun captureEndValues(transitionValues: TransitionValues?) {
            if (findViewById<QMUIRadiusImageView>(R.id.thumbnail).cornerRadius != 0) {
                transitionValues?.values?.put("corner", squareCorner)
            } else {
                transitionValues?.values?.put("corner", roundedCorner)
            }
        }

        override fun createAnimator(sceneRoot: ViewGroup?, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
            // A missing captured value counts as 0.
            return ValueAnimator.ofInt((startValues?.values?.get("corner") as? Int) ?: 0, (endValues?.values?.get("corner") as? Int) ?: 0).apply {
                addUpdateListener { valueAnimator ->
                    findViewById<QMUIRadiusImageView>(R.id.thumbnail).cornerRadius = valueAnimator.animatedValue as Int
                }
            }
        }
    }
}
