package app.room.settings

import android.view.View
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R

/**
 * Back or close on the picker asks for confirmation before dropping the current selection.
 */
class UnsavedChangesClick(val fragment: PickPeopleNumDialog) :
    (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER")v: View) {
        ConfirmDialog(
            fragment.requireActivity(),
            null,
            message = fragment.getString(R.string.not_save_current_change_hint),
            positive = fragment.getString(R.string.not_save_btn_yes),
            positiveCallback = DismissAction(this),
            negative = fragment.getString(R.string.not_save_btn_no)
        ).show()
    }
}
