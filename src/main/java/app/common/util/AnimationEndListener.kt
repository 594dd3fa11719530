package app.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import m0.a.r

class AnimationEndListener(private val continuation: r<Unit>): AnimatorListenerAdapter() {
    /**
     * onAnimationEnd also follows a cancel, so continuation is handed Unit on cancelled runs too.
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation.M(Unit)
    }
}
