/*
 * Runnable that finishes the holder's activity after its exit transition.
 */
package app.room.settings

class FinishActivityRunnable(private val holder: FocusSearchAction) : Runnable {
    override fun run() {
        holder.activity.finishAfterTransition()
    }
}
