/*
 * Completes the given deferred when the animator ends, so a coroutine awaiting it resumes; any
 * later completion attempts have no effect.
 */
package app.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CompletableDeferred

class AnimationEndListener(private val continuation: CompletableDeferred<Unit>): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        continuation.complete(Unit)
    }
}
