/*
 * Dismisses the share listener's host fragment each time it is invoked.
 */
package app.room.settings

class DismissDialogAction(private val owner: ShareClickListener) : () -> Unit {
    override fun invoke() {
        owner.hostFragment.dismiss()
    }
}
