package app.bind.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.AvailableTagGroupInfo

class ImpressionsListObserver(
    private val holder: ImpressionsObserver
) : (List<AvailableTagGroupInfo>) -> Unit {
    override fun invoke(availableImpressions: List<AvailableTagGroupInfo>) {
        // Each call replaces the layout manager and adapter of rvOpenBlackImpressions with a
        // vertical, non-reversed list over this data.
        val data = availableImpressions
        (holder.owner.getViewById(R.id.rvOpenBlackImpressions) as RecyclerView).layoutManager =
            LinearLayoutManager(
                holder.owner.requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        (holder.owner.getViewById(R.id.rvOpenBlackImpressions) as RecyclerView)
            .addItemDecoration(ImpressionSpacingDecoration())
        (holder.owner.getViewById(R.id.rvOpenBlackImpressions) as RecyclerView).adapter =
            TagGroupAdapter(data).also {
                // ImpressionTagAction receives this handler and the same list that backs the
                // adapter.
                it.onTagChanged = ImpressionTagAction(this, data)
            }
        return
    }
}
