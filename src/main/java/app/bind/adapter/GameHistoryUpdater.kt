/*
 * Applies the latest game role bindings. The list is stored in `UserSession`, and the history
 * section is hidden when the list is empty. Otherwise the section is shown, the view model's list
 * is refilled and the RecyclerView adapter is told to redraw.
 */
package app.bind.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo

/**
 * 游戏角色列表刷新
 */
internal class GameHistoryUpdater(private val owner: ChatClickAction) : (List<GameBindInfo>) -> Unit {

    override fun invoke(histories: List<GameBindInfo>) {
        // This runs even for an empty list and stores a new mutable copy, so later edits to the
        // session list leave `histories` untouched.
        UserSession.gameBindings = histories.toMutableList()
        if (histories.isEmpty()) {
            owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.clGameHistories)
                .visibility = View.GONE

        } else {
            owner.fragment.requireView().findViewById<ConstraintLayout>(R.id.clGameHistories)
                .visibility = View.VISIBLE

            // The list is cleared and refilled in place, not reassigned. On empty input it keeps
            // its old entries, because only the section is hidden.
            owner.fragment.viewModel.gameBindInfos.clear()
            owner.fragment.viewModel.gameBindInfos.addAll(histories)

            owner.fragment.requireView().findViewById<RecyclerView>(R.id.rvGameHistory)
                .adapter?.notifyDataSetChanged()
        }
    }
}
