/*
 * Binds a list of game binding records to RecyclerView rows of two kinds: records with bindStatus
 * 0 get the unbound layout with a bind button, and all others get the bound layout with account
 * details. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills the holder and wires its clicks to the optional callbacks set
 * by the host. When itemWidth is positive, it overrides the row width of both layouts.
 */
package app.bind.adapter

import com.netease.gamechat.api.onSingleClick
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GameBindAdapter2(
    private val bindInfoList: List<GameBindInfo>,
    private val imageLoader: ImageLoader,
    private val isVertical: Boolean,
    private val itemWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks receive the record and the adapter position captured when the row was bound; while
     * a callback is unset, its click does nothing.
     */
    var onItemClick: ((GameBindInfo, Int) -> Unit)? = null
    var onMoreClick: ((GameBindInfo, Int) -> Unit)? = null
    var onCopyClick: ((GameBindInfo) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // View type 1 means unbound (bindStatus 0) and 2 means bound; onCreateViewHolder depends
        // on exactly these two values.
        return when (bindInfoList[position].bindStatus) {
            0 -> 1
            else -> 2
        }
    }

    override fun getItemCount() = bindInfoList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UnboundViewHolder) {
            val bindInfo = bindInfoList[position]
            imageLoader.display(bindInfo.gameIcon, holder.icon)
            holder.name.text = bindInfo.gameDisplayName

            holder.bindButton.onSingleClick {
                onItemClick?.invoke(bindInfo, position)
            }
        } else if (holder is BoundViewHolder) {
            val bindInfo = bindInfoList[position]
            imageLoader.display(bindInfo.gameIcon, holder.icon)
            holder.name.text = bindInfo.gameDisplayName

            // Rows are recycled, so a bound row without detail clears the text and background left
            // over from an earlier record.
            if (bindInfo.detail == null) {
                holder.nickname.text = ""
                holder.rank.text = ""
                holder.cardBackground.setImageDrawable(null)
            }
            bindInfo.detail?.let { bindDetail ->
                holder.nickname.text = bindDetail.accountName
                holder.moreButton.visibility = View.GONE

                var server = bindDetail.server.orEmpty()
                // For "diwurenge" the non-null ranks are joined, e.g. survivor "A", hunter null
                // and five-match "C" give "A · C"; empty strings are kept because only nulls are
                // dropped.
                var rank = when (bindInfo.gameCode) {
                    "huangyexingdong" -> bindDetail.rank.orEmpty()
                    "diwurenge" -> listOfNotNull(bindDetail.survivorRank, bindDetail.hunterRank, bindDetail.fiveMatchRank).joinToString(" · ")
                    else -> bindDetail.rank.orEmpty()
                }
                // The separator is added only when both parts have text, e.g. server "S1" and rank
                // "Gold" pass "S1 | " and "Gold" to the format string.
                if (server.isNotBlank() && rank.isNotBlank()) server += " | "

                val text = holder.rank.context.resources.getString(
                    R.string.game_history_server_rank_info,
                    server,
                    rank
                )
                // The formatted resource string is parsed as HTML; the overload that takes a flag
                // exists only from API 24, so older devices use the one-argument form.
                holder.rank.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(text)
                    }
                // When neither server nor rank has text, the rank view lists each extra entry as
                // key:value on its own line instead, e.g. two entries give k1:v1 and k2:v2 with
                // the trailing newline cut.
                if (server.isNullOrBlank() && rank.isNullOrBlank()) {
                    var tmp = ""
                    bindDetail.more?.let { more ->
                        for (item in more) {
                            tmp += item.key + ":" + item.value + "\n"
                        }
                        // 去掉末尾的换行
                        if (tmp.isNotEmpty()) tmp = tmp.substring(0, tmp.length - 1)
                    }
                    holder.rank.text = tmp
                }
                imageLoader.display(bindInfo.backgroundImage, holder.cardBackground)
            }

            // The more and copy clicks are wired whether or not the record has detail.
            holder.moreButton.onSingleClick {
                onMoreClick?.invoke(bindInfo, position)
            }
            holder.copyButton.onSingleClick {
                onCopyClick?.invoke(bindInfo)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated with the parent but not attached, so its layoutParams are built
        // for the RecyclerView and can take the width override.
        val holder = if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_unbind_game_history, parent, false)
            if (itemWidth > 0) {
                view.layoutParams.width = itemWidth
            }
            UnboundViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bind_game_history, parent, false)
            if (itemWidth > 0) {
                view.layoutParams.width = itemWidth
            }
            BoundViewHolder(view)
        }
        return holder
    }

    /**
     * Looks up the unbound row's views once per holder rather than on every bind.
     */
    class UnboundViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val icon: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivGameIcon)
        val name: TextView = itemView.findViewById(R.id.tvGameName)
        val bindButton: QMUIRoundButton = itemView.findViewById(R.id.btnBind)
    }

    class BoundViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val icon: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivGameIcon)
        val name: TextView = itemView.findViewById(R.id.tvGameName)
        val nickname: TextView = itemView.findViewById(R.id.tvUserNickName)
        val rank: TextView = itemView.findViewById(R.id.tvRank)
        val cardBackground: ImageView = itemView.findViewById(R.id.ivCardBg)
        val moreButton: ImageView = itemView.findViewById(R.id.ivMore)
        val copyButton: ImageView = itemView.findViewById(R.id.ivCopy)
    }

}
