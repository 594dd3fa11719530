/*
 * Confirm handler for PickPeopleNumDialog: passes the peopleOptions entry at the XLoopView's
 * selected index to onPicked, if set, then dismisses the dialog.
 */
package app.room.settings

import android.view.View
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.widget.XLoopView

class AgePickConfirmClick(val fragment: PickPeopleNumDialog) :
    (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER")v: View) {
        fragment.apply {
            onPicked?.invoke(
                peopleOptions[requireView().findViewById<XLoopView>(R.id.agePiker).selectedItem]
            )
            dismiss()
        }
    }
}
