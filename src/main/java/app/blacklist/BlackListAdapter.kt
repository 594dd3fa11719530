/*
 * Binds each blocked user in the supplied list to a row with avatar and name, and passes taps out
 * through two optional callbacks. The list is held by reference, so whoever changes it must also
 * call the matching notify method. A row tap reports only the user, while the remove button also
 * reports the row's current adapter position so the caller can delete that index.
 */
package app.blacklist

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.model.BlackListUserInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class BlackListAdapter(private val userInfoList: List<BlackListUserInfo>, private val imageLoader: ImageLoader) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Left null until the owner sets it. A tap while it is unset does nothing, because of the safe
     * call.
     */
    var onRemoveClickListener: ((BlackListUserInfo, Int) -> Unit)? = null
    var onItemClickListener: ((BlackListUserInfo) -> Unit)? = null
    override fun getItemCount(): Int {
        return userInfoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val blackUserInfo = userInfoList[viewHolder.adapterPosition]
        imageLoader.display(blackUserInfo.avatar, viewHolder.avatarView)
        viewHolder.nameView.text = blackUserInfo.name
        viewHolder.removeButton.onSingleClick {
            // The position is read when the button is clicked, not when the row is bound, so after
            // earlier rows are removed the index still matches the list.
            onRemoveClickListener?.invoke(blackUserInfo, viewHolder.adapterPosition)
        }
        viewHolder.itemView.onSingleClick { onItemClickListener?.invoke(blackUserInfo) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_black_name, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val avatarView = root.findViewById<QMUIRadiusImageView2>(R.id.ivHead)
        val nameView = root.findViewById<TextView>(R.id.tvName)
        val removeButton: QMUIRoundButton = root.findViewById(R.id.btnRemove)
    }
}
