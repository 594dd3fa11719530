/*
 * Caches edited text in the dialog's view model, then refreshes its save button.
 */
package app.room.settings

class SetNameAction(@JvmField val dialog: RoomSettingDialog) : Function1<String, Unit> {
    override fun invoke(name: String) {
        dialog.mViewModel.cachedText = name
        dialog.updateSaveButton()
    }
}
