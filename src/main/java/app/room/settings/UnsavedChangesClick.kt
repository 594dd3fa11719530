/*
 * Click handler that shows a ConfirmDialog with the not-save texts. Only confirm has an action:
 * DismissAction, which closes this PickPeopleNumDialog.
 */
package app.room.settings

import android.view.View
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R

class UnsavedChangesClick(val fragment: PickPeopleNumDialog) :
    (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER")v: View) {
        ConfirmDialog(
            fragment.requireActivity(),
            null,
            messageText = fragment.getString(R.string.not_save_current_change_hint),
            confirmBtnText = fragment.getString(R.string.not_save_btn_yes),
            onConfirm = DismissAction(this),
            cancelBtnText = fragment.getString(R.string.not_save_btn_no)
        ).show()
    }
}
