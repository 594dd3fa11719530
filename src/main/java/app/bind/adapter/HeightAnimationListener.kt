/*
 * Applies each frame of an integer ValueAnimator as the height of the header background image,
 * reassigning the shared layout params so the view lays out again.
 */
package app.bind.adapter

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.gamechat.R

class HeightAnimationListener(
    private val view: StretchHeaderTouchListener,
    duration: Long,
    private val layoutParams: ViewGroup.LayoutParams
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, for example one built with ofInt; any other value
        // type fails this cast.
        layoutParams.height = animation.animatedValue as Int
        view.host.findView<ImageView>(R.id.ivMyBg).layoutParams = layoutParams
    }
}
