/*
 * Opens PickPeopleNumDialog from the room settings screen, passing parent.peopleCount as the
 * default argument. The picked value goes through StringCallbackAdapter to PeopleNumberWatcher.
 */
package app.room.settings

import android.view.View
import androidx.core.os.bundleOf

class PickPeopleNumClick(val parent: RoomSettingFragment) :
    (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER")view: View) {
        val fragment = PickPeopleNumDialog()
        fragment.onPicked = StringCallbackAdapter(
            PeopleNumberWatcher(this),
            parent.peopleCount
        )
        fragment.arguments =
            bundleOf("EXTRA_DEFAULT_PEOPLE" to parent.peopleCount)
        // The child fragment manager ties the dialog to the settings fragment.
        fragment.show(
            parent.childFragmentManager,
            "PickPeopleNumDialog"
        )
    }
}
