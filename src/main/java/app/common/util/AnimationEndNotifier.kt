/*
 * Lets a coroutine suspend until an animation finishes, by completing the exposed deferred from
 * the animator's end callback.
 */
package app.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CompletableDeferred

class AnimationEndNotifier(val continuation: CompletableDeferred<Unit>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        continuation.complete(Unit)
    }
}
