/*
 * The success callback that fills the dialog's rvOpenBlackImpressions list with tag groups. It
 * sets a vertical LinearLayoutManager, adds the spacing decoration, and installs a new
 * TagGroupAdapter over the received list.
 */
package app.bind.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.AvailableTagGroupInfo

class ImpressionsListObserver(
    val holder: ImpressionsObserver
) : (List<AvailableTagGroupInfo>) -> Unit {
    override fun invoke(availableImpressions: List<AvailableTagGroupInfo>) {
        val data = availableImpressions
        // requireView throws if the dialog has no view, so this must run while the view exists.
        // The list is looked up again at each use.
        holder.owner.requireView().findViewById<RecyclerView>(R.id.rvOpenBlackImpressions).layoutManager =
            LinearLayoutManager(
                holder.owner.requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        val impressionsList = holder.owner.requireView().findViewById<RecyclerView>(R.id.rvOpenBlackImpressions)
        // This runs again for every success result, and the check stops repeated calls from
        // stacking extra 30 dp gaps.
        if ((0 until impressionsList.itemDecorationCount).none { impressionsList.getItemDecorationAt(it) is ImpressionSpacingDecoration }) {
            impressionsList.addItemDecoration(ImpressionSpacingDecoration())
        }
        // Each call replaces any previous adapter with a new one built over the latest list.
        holder.owner.requireView().findViewById<RecyclerView>(R.id.rvOpenBlackImpressions).adapter =
            TagGroupAdapter(data).also {
                // TagToggleHandler receives this handler and the same list that backs the
                // adapter.
                it.onTagChanged = TagToggleHandler(this, data)
            }
        return
    }
}
