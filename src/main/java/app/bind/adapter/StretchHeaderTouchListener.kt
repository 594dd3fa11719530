/*
 * Stretches the profile header image while the user pulls down at the top, then animates it back
 * on release. ACTION_DOWN records the start point and base height. ACTION_MOVE turns the
 * accumulated downward pull into a height between baseHeight and baseHeight plus 150dp. ACTION_UP
 * or CANCEL starts a ValueAnimator back to baseHeight, and its end listener calls updateHeight.
 * Touches are consumed without effect while that animator runs. They are passed on while the
 * fragment's scrollState is nonzero or the banner's scroller is still moving.
 */
package app.bind.adapter

import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.ui.common.widget.LoopBannerView
import kotlin.math.abs

class StretchHeaderTouchListener(
    val host: UserProfileFragment,
    val touchSlop: Int,
    val photos: List<String?>?
) : View.OnTouchListener {
    /**
     * Last touch point. It is reset on each DOWN and after every stretching MOVE, so each delta
     * covers one event.
     */
    var startX = 0
    var startY = 0
    var maxHeight = 0
    /**
     * 150dp in pixels: the pull distance that maps onto the full stretch.
     */
    var dragRange = 0
    /**
     * Header height captured on ACTION_DOWN, used both as the lower clamp and as the spring-back
     * target.
     */
    var baseHeight = 0
    val evaluator = IntEvaluator()
    val interpolator = UserProfileFragment.PowerInterpolator(1)
    /**
     * Cached ivMyBg params, filled by the first DOWN or by updateHeight.
     */
    var layoutParam: ViewGroup.LayoutParams? = null
    var dragOffset = 0
    var isDragging = false
    /**
     * True between DOWN and UP/CANCEL.
     */
    var isTouching = false
    var heightAnimator: ValueAnimator? = null

    /**
     * With no cached params it caches ivMyBg's params, replacing a zero width with the screen
     * width and a zero height with 375dp. Otherwise it resets the cached height to baseHeight.
     * Either way it reassigns the params to the view and sets visibility from photos.
     */
    fun updateHeight() {
        val param = layoutParam
        if (param == null) {
            val layoutParams = host.findView<ImageView>(R.id.ivMyBg).layoutParams
                .also { layoutParam = it }
            if (layoutParams.width == 0) {
                layoutParams.width = ApiService.getScreenWidth(host.findView<ImageView>(R.id.ivMyBg).context)
            }
            if (layoutParam!!.height == 0) {
                layoutParam!!.height = ApiService.dp2px(host.findView<ImageView>(R.id.ivMyBg).context, 375)
            }
        } else {
            param.height = baseHeight
        }
        host.findView<ImageView>(R.id.ivMyBg).layoutParams = layoutParam
        // The header background is hidden once the banner has photos to show
        host.findView<ImageView>(R.id.ivMyBg).visibility =
            if (photos.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // While the spring-back runs, events are consumed so a new gesture cannot change the
        // height mid-animation.
        if (heightAnimator != null && heightAnimator!!.isRunning) {
            return true
        }
        if (host.scrollState != 0) {
            return false
        }
        if (!host.findView<LoopBannerView>(R.id.vpPhotos).scroller.isFinished) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x.toInt()
                startY = event.y.toInt()
                dragOffset = 0
                isDragging = false
                // Params are re-read on every DOWN, so any height set elsewhere becomes the new
                // base.
                layoutParam = host.findView<ImageView>(R.id.ivMyBg).layoutParams
                isTouching = true

                if (layoutParam!!.width == 0) {
                    layoutParam!!.width = ApiService.getScreenWidth(view.context)
                }
                if (layoutParam!!.height == 0) {
                    layoutParam!!.height = ApiService.dp2px(view.context, 375)
                }
                // The image is shown during the stretch even when photos hide it, and updateHeight
                // later restores the photo-based visibility.
                host.findView<ImageView>(R.id.ivMyBg).visibility = View.VISIBLE
                baseHeight = layoutParam!!.height
                dragRange = ApiService.dp2px(view.context, 150)
                // For example, a baseHeight of 1000px with a 450px dragRange gives a maxHeight of
                // 1450.
                maxHeight = baseHeight + dragRange
            }
            MotionEvent.ACTION_MOVE -> {
                // With no cached params there is nothing to stretch.
                if (layoutParam == null) {
                    return false
                }
                if (!isTouching) {
                    return false
                }
                val deltaX = event.x.toInt() - startX
                val deltaY = event.y.toInt() - startY
                if (!isDragging) {
                    dragOffset = deltaY
                    val dx = abs(deltaX)
                    val dy = abs(deltaY)
                    // Only a downward, mostly vertical move beyond the touch slop starts stretching
                    if (dy > dx && dy > touchSlop) {
                        // An upward move past the slop leaves isDragging unset, so a later
                        // downward move can still start a stretch.
                        if (deltaY < 0) {
                            return false
                        }
                        isDragging = true
                    }
                }
                if (isDragging) {
                    // startX/startY are reset after each stretching event, so deltaY is per event
                    // and dragOffset accumulates the total pull.
                    dragOffset += deltaY
                    // An upward move hands the event to the scroll view, after resetting the
                    // header, only when the header is not above base and the scroll view is at its
                    // top. While the header is taller than base, upward moves shrink it instead.
                    if (!(layoutParam!!.height > baseHeight && deltaY < 0) && host.findView<NestedScrollView>(
                            R.id.svContainer
                        ).scrollY == 0 && deltaY < 0
                    ) {
                        updateHeight()
                        return false
                    }
                    // IntEvaluator computes base + fraction × (max − base), so an interpolated
                    // fraction of 0.5 with base 1000 and max 1450 gives 1225.
                    layoutParam!!.height = evaluator.evaluate(
                        interpolator.getInterpolation(
                            dragOffset.toFloat() / dragRange
                        ), baseHeight, maxHeight
                    )
                    // The evaluator does not clamp, so a fraction outside 0..1 is pinned to the
                    // range here.
                    if (layoutParam!!.height < baseHeight) {
                        layoutParam!!.height = baseHeight
                    } else if (layoutParam!!.height > maxHeight) {
                        layoutParam!!.height = maxHeight
                    }
                    // Reassigning the params applies the new height to the view.
                    host.findView<ImageView>(R.id.ivMyBg).layoutParams = layoutParam
                    startX = event.x.toInt()
                    startY = event.y.toInt()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val img = host.findView<ImageView>(R.id.ivMyBg)
                val layoutParams = img.layoutParams
                if (layoutParams != null) {
                    if (isDragging) {
                        isDragging = false
                        if (layoutParams.height != baseHeight) {
                            // Spring back over a time proportional to the stretched distance
                            val duration = if (dragRange > 0) {
                                ((layoutParams.height - baseHeight).toFloat() / dragRange * 200).toLong()
                            } else {
                                200L
                            }
                            if (duration > 0) {
                                // For example, 225px stretched with a dragRange of 450 gives 225 /
                                // 450 × 200 = 100 ms, and a full stretch takes 200 ms.
                                heightAnimator = ValueAnimator.ofInt(layoutParams.height, baseHeight)
                                heightAnimator?.duration = duration
                                heightAnimator?.interpolator = UserProfileFragment.PowerInterpolator(0, 1)
                                // Both listeners receive this instance. HeightAnimatorListener
                                // calls updateHeight when the animation ends or is cancelled.
                                heightAnimator?.addUpdateListener(
                                    HeightAnimationListener(
                                        this,
                                        duration,
                                        layoutParams
                                    )
                                )
                                heightAnimator?.addListener(
                                    HeightAnimatorListener(
                                        this,
                                        duration,
                                        layoutParams
                                    )
                                )
                                heightAnimator?.start()
                            }
                        }
                    }
                    // The reset runs whether or not a stretch happened. heightAnimator is kept,
                    // and it gates onTouch until it stops running.
                    startX = 0
                    startY = 0
                    dragOffset = 0
                    isTouching = false
                }
            }
        }
        // Events reaching here are consumed, so the view's own onTouchEvent does not run for them.
        return true
    }


}
