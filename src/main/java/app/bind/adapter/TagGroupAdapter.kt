/*
 * Shows one row per available tag group, each with a title chosen from the group's dimension and a
 * nested flex-wrapped list of its tags. Binding a row builds a fresh TagAdapter for that group's
 * tags. Its selection events pass through TagFilter to onTagChanged, so onTagChanged must be set
 * before rows bind for them to reach it. Every bound holder is also collected in selectedAdapters.
 */
package app.bind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.gamechat.R
import com.netease.gamechat.model.AvailableTagGroupInfo
import com.netease.gamechat.model.UserTag

class TagGroupAdapter(private val availableTagGroups: List<AvailableTagGroupInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders are added on each bind and never removed here; the set keeps a rebound holder from
     * being counted twice.
     */
    val selectedAdapters: MutableSet<GroupViewHolder> =
        mutableSetOf<GroupViewHolder>()
    var onTagChanged: ((UserTag, Boolean) -> Boolean)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_black_impressions, parent, false)
        )
    }

    override fun getItemCount(): Int = availableTagGroups.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as GroupViewHolder
        selectedAdapters.add(vh)
        val info: AvailableTagGroupInfo = availableTagGroups[position]
        // Read once at bind time, so assigning onTagChanged later does not affect rows already
        // bound.
        val listener = onTagChanged

        vh.titleView.text = when (info.dimension) {
            1 -> vh.itemView.getContext().getString(R.string.game)
            3 -> vh.itemView.getContext().getString(R.string.voice)
            else -> vh.itemView.getContext().getString(R.string.character)
        }

        vh.impressionList.setLayoutManager(FlexboxLayoutManager(vh.itemView.getContext()))
        vh.impressionList.setNestedScrollingEnabled(false)
        val adapter =
            TagAdapter(info.tags)
        adapter.selectionListener = TagFilter(listener)
        vh.impressionList.adapter = adapter
    }

    class GroupViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.tvTitle)
        val impressionList: RecyclerView = root.findViewById(R.id.rvImpressions)
    }

}
