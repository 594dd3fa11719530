/*
 * Records the enabled flag and options on the dialog's view model, storing an empty list when
 * disabled, then refreshes the save button.
 */
package app.room.settings

import com.netease.gamechat.model.Option

class SetOptionsFunction(@JvmField val dialog: RoomSettingDialog) : Function2<List<Option>, Boolean, Unit> {
    override fun invoke(options: List<Option>, enabled: Boolean) {
        dialog.mViewModel.isEnabled = enabled
        dialog.mViewModel.options = if (enabled) options else emptyList()
        dialog.updateSaveButton()
    }
}
