/*
 * Stores a chosen index in the dialog's view model, then refreshes its save button.
 */
package app.room.settings

class SetIndexAction(@JvmField val dialog: RoomSettingDialog) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        dialog.mViewModel.selectedIndex = index
        dialog.updateSaveButton()
    }
}
