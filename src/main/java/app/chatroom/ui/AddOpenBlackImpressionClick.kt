/*
 * Click handler that opens the dialog for the user shown in the card, by user id, with a
 * UserTagsHandler wrapping this handler run on dismiss.
 */
package app.chatroom.ui

import android.view.View
import app.bind.adapter.OpenBlackImpressionDialog

class AddOpenBlackImpressionClick(val fragment: UserCardDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        OpenBlackImpressionDialog.newInstance(fragment.viewModel.userInfo.id)
            .apply {
                onDismissCallback = UserTagsHandler(this@AddOpenBlackImpressionClick)
            }
            .show(fragment.childFragmentManager, "AddOpenBlackImpressionDialog")
    }
}
