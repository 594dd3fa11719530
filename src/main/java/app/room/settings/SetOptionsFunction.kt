package app.room.settings

import com.netease.gamechat.model.Option

class SetOptionsFunction(@JvmField val dialog: RoomSettingDialog) : Function2<List<Option>, Boolean, Unit> {
    override fun invoke(options: List<Option>, enabled: Boolean) {
        RoomSettingDialog.requireViewModel(dialog).isEnabled = enabled
        // When disabled, the stored options are cleared rather than kept for later re-enabling.
        RoomSettingDialog.requireViewModel(dialog).options = if (enabled) options else emptyList()
        dialog.updateSaveButton()
    }
}
