/*
 * Resets the stretched header when its spring-back animation stops, by calling owner.updateHeight.
 * Cancel does the same as end, so an interrupted animation still returns the header to its base
 * height.
 */
package app.bind.adapter

import android.animation.Animator
import android.view.ViewGroup

class HeightAnimatorListener(
    val owner: StretchHeaderTouchListener,
    duration: Long,
    params: ViewGroup.LayoutParams
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        owner.updateHeight()
    }

    override fun onAnimationCancel(animation: Animator?) {
        owner.updateHeight()
    }

    override fun onAnimationStart(animation: Animator?) {}

}
