package app.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import m0.a.r

class AnimationEndNotifier(val continuation: r<Unit>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // onAnimationEnd also follows a cancel, so continuation is handed Unit on cancelled runs
        // too.
        continuation.M(Unit)
    }
}
