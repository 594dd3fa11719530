package app.room.settings

class SetNameAction(@JvmField val dialog: RoomSettingDialog) : Function1<String, Unit> {
    override fun invoke(name: String) {
        // Every edit, empty included, is cached before the save button updates.
        RoomSettingDialog.requireViewModel(dialog).cachedText = name
        dialog.updateSaveButton()
    }
}
