/*
 * Shows each MicInfo as an avatar with a ready mask and a flag on the member whose pigeonId
 * matches staterAccId. The adapter reads micList directly, so callers that change it must notify
 * the adapter.
 */
package app.chatroom.adapter

import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.im.model.MicInfo
import kotlinx.android.synthetic.main.item_user_ready_info.view.*

class MicListAdapter(
    private val imageLoader: ImageLoader,
    val micList: ArrayList<MicInfo>,
    private val staterAccId: String,
): RecyclerView.Adapter<MicListAdapter.MicViewHolder>() {

    // Has no fields; views are reached through the layout's synthetic properties on itemView.
    inner class MicViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun getItemCount() = micList.size

    override fun onBindViewHolder(holder: MicViewHolder, position: Int) {
        val item = micList[position]
        holder.itemView.apply {
            // A null member gives an empty image path.
            val userInfo = item.member?.avatar ?: ""
            imageLoader.display(userInfo, avatar)
            // readyStatus 0 hides the mask; any other value shows it.
            if (item.readyStatus == 0) {
                readyMask.gone()
            } else {
                readyMask.visible()
            }
            // The room starter is marked with a flag.
            if (item.member?.pigeonId == staterAccId) {
                masterFlag.visible()
            } else {
                masterFlag.gone()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_ready_info, parent, false)
        return MicViewHolder(view)
    }

}
