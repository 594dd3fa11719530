/*
 * A function object that draws a user's impression tags into the fragment's view each time it is
 * invoked. It chooses the empty-state hint for a guest or an own profile and shows that hint only
 * for an empty list. It then sets up the flexbox RecyclerView over the given tags. The fragment
 * must have a view when this runs, because requireView throws otherwise.
 */
package app.bind.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.gamechat.R
import com.netease.gamechat.model.UserTag

/**
 * 更新印象列表数据
 */
internal class ImpressionListUpdater(
    private val holder: ImpressionsFragmentHolder
) : (List<UserTag>) -> Unit {

    override fun invoke(tags: List<UserTag>) {
        holder.fragment.requireView().findViewById<TextView>(R.id.tvEmptyImpression).text =
            if (holder.fragment.viewModel.isOther) {
                holder.fragment.getString(R.string.open_black_impression_hint_txt_guest)
            } else {
                holder.fragment.getString(R.string.open_black_impression_hint_txt)
            }
        holder.fragment.requireView().findViewById<TextView>(R.id.tvEmptyImpression).visibility =
            if (tags.isEmpty()) View.VISIBLE else View.GONE
        holder.fragment.requireView().findViewById<RecyclerView>(R.id.rvOpenBackImpressions).isNestedScrollingEnabled = false
        holder.fragment.requireView().findViewById<RecyclerView>(R.id.rvOpenBackImpressions).layoutManager = FlexboxLayoutManager(holder.fragment.requireContext())
        // A new layout manager and adapter are created on every call, so the list shows only the
        // latest tags.
        holder.fragment.requireView().findViewById<RecyclerView>(R.id.rvOpenBackImpressions).adapter = UserTagAdapter(tags)
        holder.fragment.requireView().findViewById<RecyclerView>(R.id.rvOpenBackImpressions).suppressLayout(true)
    }
}
