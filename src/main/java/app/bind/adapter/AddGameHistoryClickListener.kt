/*
 * Disables the fragment's add-game-history row, then shows a bind-account dialog in the fragment's
 * child fragment manager.
 */
package app.bind.adapter

import android.view.View
import android.widget.LinearLayout
import app.chatroom.ui.BindGameAccountDialog
import com.netease.gamechat.R
import unnamed.AddGameHistoryEnabler

class AddGameHistoryClickListener(
    val fragment: UserProfileFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val addGameHistory = fragment.requireView().findViewById<LinearLayout>(R.id.llAddGameHistory)
        // The row stays disabled here; the dialog is given two AddGameHistoryEnabler objects,
        // built with 0 and 1, each holding this listener.
        addGameHistory.isEnabled = false

        val dialog = BindGameAccountDialog.newInstance(
            "",
            AddGameHistoryEnabler(0, this),
            AddGameHistoryEnabler(1, this),
            "")
        dialog.show(
            fragment.childFragmentManager, "BindGameAccountDialog"
        )
    }
}
