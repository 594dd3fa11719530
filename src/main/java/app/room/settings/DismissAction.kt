/*
 * Closes the PickPeopleNumDialog held by the UnsavedChangesClick that passed itself in.
 */
package app.room.settings

class DismissAction(val parent: UnsavedChangesClick) : () -> Unit {
    override fun invoke() {
        parent.fragment.dismiss()
    }
}
