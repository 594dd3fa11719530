/*
 * Binds a list of GameBindInfo records to four kinds of game cards in a RecyclerView.
 * getItemViewType picks a card kind from bindStatus and gameCode, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder after checking its class.
 * Each bound card fills its views from the item's detail, or resets them when detail is null, and
 * wires its more and copy icons to onBindClick and onDetailClick; the unbound card wires its
 * button to onUnbindClick. The three callbacks are nullable properties that the click lambdas read
 * only when a click happens, so the owner may set them after binding. hideActions is fixed at
 * construction and hides the more icon on bound cards that have detail.
 */
package app.bind.adapter

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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

/**
 * 游戏绑定卡片列表的 RecyclerView 适配器
 *
 * 支持四种展示模式：
 * 1. [TYPE_HISTORY]  — 已绑定游戏的通用卡片
 * 2. [TYPE_UNBOUND]  — 未绑定的空卡，显示"绑定"入口
 * 3. [TYPE_WILDERNESS_OP] — 荒野行动专属布局（含战绩统计）
 * 4. [TYPE_FIFTH_PERSONALITY] — 第五人格专属布局（含段位与胜率）
 */
class GameBindAdapter(val bindInfoList: List<GameBindInfo>, val imageLoader: ImageLoader, val hideActions: Boolean):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The four view-type codes only need to be distinct from each other; getItemViewType returns
     * one of them and onCreateViewHolder maps each back to a layout and holder class.
     */
    companion object {
        /** 已绑定游戏的通用卡片 */
        private const val TYPE_HISTORY     = 2
        /** 未绑定 / 需要绑定的空卡 */
        private const val TYPE_UNBOUND     = 1
        /** 荒野行动专属战绩卡 */
        private const val TYPE_WILDERNESS_OP = 3
        /** 第五人格专属战绩卡 */
        private const val TYPE_FIFTH_PERSONALITY = 4
    }

    /**
     * 点击"更多"图标时触发的回调
     * @param bindInfo 当前条目数据
     * @param position 适配器中的位置
     */
    var onBindClick: ((GameBindInfo, Int) -> Unit)? = null

    /**
     * 点击"复制"图标时触发的回调
     * @param bindInfo 当前条目数据
     */
    var onDetailClick: ((GameBindInfo) -> Unit)? = null

    /**
     * 点击未绑定空卡上的绑定按钮时触发的回调
     * @param bindInfo 当前条目数据
     * @param position 适配器中的位置
     */
    var onUnbindClick: ((GameBindInfo, Int) -> Unit)? = null

    /**
     * 根据 bindStatus + gameCode 决定当前条目使用哪种 ViewHolder
     *
     * - bindStatus == 0：未绑定，展示绑定入口（TYPE_UNBOUND）
     * - bindStatus != 0（含 null）：按游戏类型决定
     *   - 荒野行动：TYPE_WILDERNESS_OP
     *   - 第五人格：TYPE_FIFTH_PERSONALITY
     *   - 其余游戏：TYPE_HISTORY
     */
    override fun getItemViewType(position: Int): Int {
        // bindStatus is tested before gameCode, so an item with bindStatus 0 gets the unbound card
        // whatever its game. For example, bindStatus 0 with gameCode "diwurenge" gives
        // TYPE_UNBOUND, while bindStatus 1 with the same code gives TYPE_FIFTH_PERSONALITY.
        if (bindInfoList[position].bindStatus == 0) {
            return TYPE_UNBOUND
        }
        // gameCode is matched as an exact string, so any other value, including one that differs
        // only in case or spacing, gets the generic history card.
        return when (bindInfoList[position].gameCode) {
            "huangyexingdong" -> TYPE_WILDERNESS_OP
            "diwurenge"-> TYPE_FIFTH_PERSONALITY
            else -> TYPE_HISTORY
        }
    }

    /**
     * The count and every positional lookup in getItemViewType and onBindViewHolder read the same
     * constructor list, so a position always indexes the same entry in all three.
     */
    override fun getItemCount(): Int {
        return bindInfoList.size
    }

    /**
     * 根据 viewType 返回对应的 ViewHolder
     *
     * - TYPE_HISTORY（及其他值）：item_my_bind_game_history
     * - TYPE_FIFTH_PERSONALITY：第五人格专属，item_my_bind_game_fifth_personality
     * - TYPE_WILDERNESS_OP：荒野行动专属，item_my_bind_game_wilderness_operation
     * - TYPE_UNBOUND：未绑定空卡，item_unbind_game_history
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // RecyclerView passes back the codes that getItemViewType returned, so the else arm only
        // catches codes outside the four constants. It falls back to the same history layout and
        // holder as TYPE_HISTORY.
        return when (viewType) {
            TYPE_HISTORY -> {
                // Inflating with the parent but attachToRoot false gives the item view the
                // parent's layout params while leaving attachment to RecyclerView, which adds item
                // views itself.
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_my_bind_game_history, parent, false)
                HistoryHolder(layout)
            }
            TYPE_FIFTH_PERSONALITY -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_my_bind_game_fifth_personality, parent, false)
                FifthPersonalityHolder(layout)
            }
            TYPE_WILDERNESS_OP -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_my_bind_game_wilderness_operation, parent, false)
                WildernessHolder(layout)
            }
            TYPE_UNBOUND -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_unbind_game_history, parent, false)
                UnboundHolder(layout)
            }
            else -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_my_bind_game_history, parent, false)
                HistoryHolder(layout)
            }
        }
    }

    /**
     * Dispatch is on the holder's class rather than on the view type; HistoryHolder serves both
     * TYPE_HISTORY and unknown codes. Optional views get an explicit visibility on both the shown
     * and hidden path, because holders are recycled across positions and would otherwise keep the
     * previous item's text, images or visibility.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click lambdas below capture this bindInfo, so a click reports the item bound here;
        // the position passed with it is read separately when the click happens.
        val bindInfo = bindInfoList[position]
        if (holder is UnboundHolder) {
            //未绑定的空卡：绑定按钮点击后触发 onUnbindClick 回调
            imageLoader.display(bindInfo.gameIcon, holder.icon)
            holder.gameName.text = bindInfo.gameDisplayName
            // The listener is reattached on every bind so that it captures the current bindInfo.
            // This call passes 600L to onSingleClick, while the other calls pass nothing.
            // holder.adapterPosition is read at click time and can be RecyclerView.NO_POSITION if
            // the holder is no longer tied to an item.
            holder.bindButton.onSingleClick(600L) {
                onUnbindClick?.invoke(bindInfo, holder.adapterPosition)
            }

        } else if (holder is WildernessHolder) {
            //  荒野行动的战绩卡布局
            imageLoader.display(bindInfo.gameIcon, holder.icon)
            holder.gameName.text = bindInfo.gameDisplayName
            // With no detail, the name, stats, server, rank and background are cleared; moreIcon
            // keeps its visibility. The click listeners below are still attached.
            bindInfo.detail?.also { detail ->
                holder.userNickName.text = detail.accountName
                // hideActions only affects the more icon, and only on this detail path; the copy
                // icon's visibility is left as the layout defines it.
                holder.moreIcon.visibility = if (hideActions) View.GONE else View.VISIBLE

                //服务器大区，空则隐藏
                detail.server?.takeUnless { it.isBlank() }?.also { holder.serverButton.text = it; holder.serverButton.visibility = View.VISIBLE }
                    ?: run { holder.serverButton.visibility = View.GONE }
                //段位名称，空则隐藏排名文本
                detail.rank?.takeUnless { it.isBlank() }?.also { holder.rank.text = it; holder.rank.visibility = View.VISIBLE }
                    ?: run { holder.rank.visibility = View.GONE }
                //段位勋章（可为 null，为 null 时隐藏勋章图标）
                detail.rankIcon?.also { imageLoader.display(it, holder.gameMedal); holder.gameMedal.visibility = View.VISIBLE }
                    ?: run { holder.gameMedal.visibility = View.GONE }

                // The background is loaded only when detail exists; the no-detail path sets a null
                // drawable instead, so a recycled card does not show another item's image.
                imageLoader.display(bindInfo.backgroundImage, holder.cardBg)
                //  荒野行动战绩三项：回数 / 胜利 / 击破，数值加高亮样式
                holder.totalFight.text = holder.highlightText(StringBuilder().append(detail.totalFight).append("\n回数").toString(), detail.totalFight.toString())
                holder.wins.text = holder.highlightText(StringBuilder().append(detail.wins).append("\n勝利").toString(), detail.wins.toString())
                holder.kills.text = holder.highlightText(StringBuilder().append(detail.kills).append("\n撃破").toString(), detail.kills.toString())
            } ?: run {
                holder.userNickName.text = ""
                holder.serverButton.visibility = View.GONE
                holder.rank.visibility = View.GONE
                holder.gameMedal.visibility = View.GONE
                holder.totalFight.text = ""
                holder.wins.text = ""
                holder.kills.text = ""
                holder.cardBg.setImageDrawable(null)
            }
            //"更多"点击回调
            holder.moreIcon.onSingleClick {
                // The more callback receives the position read through adapterPosition at click
                // time, while the copy callback receives only the item.
                onBindClick?.invoke(bindInfo, holder.adapterPosition)
            }

            //"复制"点击回调
            holder.copyIcon.onSingleClick {
                onDetailClick?.invoke(bindInfo)
            }

        }  else if (holder is FifthPersonalityHolder) {
            // 第五人格专属卡片布局
            holder.gameName.text = bindInfo.gameDisplayName
            // This card has no gameIcon call. holder.icon shows detail.portrait instead and is
            // hidden when portrait is null.
            bindInfo.detail?.also { detail ->
                //  角色头像图标
                detail.portrait?.also {
                    imageLoader.display(it, holder.icon)
                    holder.icon.visibility = View.VISIBLE
                } ?: run { holder.icon.visibility = View.GONE }
                // The skin image is handled independently of the portrait, so either one can be
                // shown or hidden on its own.
                detail.portraitSkin?.also {
                    imageLoader.display(it, holder.skinIcon)
                    holder.skinIcon.visibility = View.VISIBLE
                } ?: run { holder.skinIcon.visibility = View.GONE }
                holder.userNickName.text = detail.accountName
                holder.moreIcon.visibility = if (hideActions) View.GONE else View.VISIBLE

                //服务器大区，空则隐藏
                detail.server?.takeUnless { it.isBlank() }?.also { holder.serverButton.text = it; holder.serverButton.visibility = View.VISIBLE }
                    ?: run { holder.serverButton.visibility = View.GONE }

                //  逃生者段位图标（可为 null）
                detail.survivorIcon?.also { imageLoader.display(it, holder.survivorMedal); holder.survivorMedal.visibility = View.VISIBLE }
                    ?: run { holder.survivorMedal.visibility = View.GONE }
                //监管者段位图标（可为 null）
                detail.hunterIcon?.also { imageLoader.display(it, holder.hunterMedal); holder.hunterMedal.visibility = View.VISIBLE }
                    ?: run { holder.hunterMedal.visibility = View.GONE }
                //  五排段位图标（可为 null）
                detail.fiveMatchIcon?.also { imageLoader.display(it, holder.fiveMatchMedal); holder.fiveMatchMedal.visibility = View.VISIBLE }
                    ?: run { holder.fiveMatchMedal.visibility = View.GONE }

                //  逃生者胜率 = normalMatchSurvivorWinRate，乘以100保留两位，加"%"
                val survivorWinRate = detail.normalMatchSurvivorWinRate ?: 0f
                // Each rank cell is the rank text, a newline, a localized label, and then the rate
                // as a percentage with two decimals. A rate of 0.5234 becomes 52.34 and renders as
                // "52.34%"; a null rate shows as "0.00%". String.format uses the default locale,
                // so the decimal separator follows the device setting.
                holder.rankSurvivor.text = StringBuilder().append(detail.survivorRank).append('\n').append(holder.moreIcon.context.getString(R.string.hundred_win_rate)).append(String.format("%.2f", survivorWinRate * 100)).append('%').toString()
                //  监管者胜率 = normalMatchHunterWinRate，乘以100保留两位，加"%"
                val hunterWinRate = detail.normalMatchHunterWinRate ?: 0f
                // The label comes from holder.moreIcon's context, which belongs to the same item
                // view as this text cell; the hunter cell uses the same format as the survivor
                // cell.
                holder.rankHunter.text = StringBuilder().append(detail.hunterRank).append('\n').append(holder.moreIcon.context.getString(R.string.hundred_win_rate)).append(String.format("%.2f", hunterWinRate * 100)).append('%').toString()
                //五排胜率 = fiveMatchWinRate，乘以100保留两位，加"%"
                val fiveMatchWinRate = detail.fiveMatchWinRate ?: 0f
                holder.rankFiveMatch.text = StringBuilder().append(detail.fiveMatchRank).append('\n').append(holder.moreIcon.context.getString(R.string.hundred_win_rate)).append(String.format("%.2f", fiveMatchWinRate * 100)).append('%').toString()

                //  总对局 / 总MVP / 总点赞 / 声望数值加高亮样式，从 detail 直接读取
                holder.totalFight.text = holder.highlightText(StringBuilder().append(detail.totalFight).append('\n').append(holder.totalFight.context.getString(R.string.battle_num)).toString(), detail.totalFight.toString())
                // These labels come from string resources, but the source still starts with the
                // same digits as the target. highlightText therefore finds the number at index 0.
                holder.totalMvp.text = holder.highlightText(StringBuilder().append(detail.totalMvp).append('\n').append(holder.totalMvp.context.getString(R.string.best_of_all)).toString(), detail.totalMvp.toString())
                holder.totalLike.text = holder.highlightText(StringBuilder().append(detail.totalLike).append('\n').append(holder.totalLike.context.getString(R.string.like_num)).toString(), detail.totalLike.toString())
                holder.reputation.text = holder.highlightText(StringBuilder().append(detail.reputation).append('\n').append(holder.reputation.context.getString(R.string.character_num)).toString(), detail.reputation.toString())

                // The background is loaded last on the detail path; the no-detail path below
                // clears it with a null drawable.
                imageLoader.display(bindInfo.backgroundImage, holder.cardBg)

            } ?: run {
                // Without detail, every view that the detail path sets is reset here except
                // moreIcon. That includes the portrait, because this card has no gameIcon to fall
                // back on.
                holder.icon.visibility = View.GONE
                holder.skinIcon.visibility = View.GONE
                holder.userNickName.text = ""
                holder.serverButton.visibility = View.GONE
                holder.survivorMedal.visibility = View.GONE
                holder.hunterMedal.visibility = View.GONE
                holder.fiveMatchMedal.visibility = View.GONE
                holder.rankSurvivor.text = ""
                holder.rankHunter.text = ""
                holder.rankFiveMatch.text = ""
                holder.totalFight.text = ""
                holder.totalMvp.text = ""
                holder.totalLike.text = ""
                holder.reputation.text = ""
                holder.cardBg.setImageDrawable(null)
            }
            //"更多"点击回调
            holder.moreIcon.onSingleClick {
                // The listeners are set after the detail branch, so they exist for items with or
                // without detail.
                onBindClick?.invoke(bindInfo, holder.adapterPosition)
            }

            //"复制"点击回调
            holder.copyIcon.onSingleClick {
                onDetailClick?.invoke(bindInfo)
            }
        } else if (holder is HistoryHolder) {
            //标准已绑定游戏：包含角色信息、服务器、段位、游戏名称
            imageLoader.display(bindInfo.gameIcon, holder.icon)
            // This card shows gameIcon directly, like the wilderness and unbound cards, and unlike
            // the portrait card.
            holder.gameName.text = bindInfo.gameDisplayName
            bindInfo.detail?.also { detail ->
                //hideActions 为 true 时隐藏"更多"图标
                holder.userNickName.text = detail.accountName
                holder.moreIcon.visibility = if (hideActions) View.GONE else View.VISIBLE

                //服务器大区
                detail.server?.takeUnless { it.isBlank() }?.also { holder.serverButton.text = it; holder.serverButton.visibility = View.VISIBLE }
                    ?: run { holder.serverButton.visibility = View.GONE }

                // 如果段位字段为空，则隐藏段位图标和排名文本
                val rank = detail.rank
                // A null or blank rank hides both the rank text and the medal, but the rankIcon
                // check below runs afterwards and alone decides the medal. So a blank rank with a
                // non-blank rankIcon still shows the medal; swapping the two blocks would change
                // that outcome.
                if (rank.isNullOrBlank()) {
                    holder.gameMedal.visibility = View.GONE
                    holder.rank.visibility = View.GONE
                } else {
                    holder.rank.visibility = View.VISIBLE
                    holder.rank.text = rank
                }

                //段位图标，空则隐藏
                val rankIcon = detail.rankIcon
                // Here a blank rankIcon is treated like null, while the wilderness card only
                // checks for null.
                if(rankIcon.isNullOrBlank()) {
                    holder.gameMedal.visibility = View.GONE
                } else {
                    holder.gameMedal.visibility = View.VISIBLE
                    imageLoader.display(rankIcon, holder.gameMedal)
                }

                //  附加字段按"名称:值"逐行展示在 tvMore 中（可选）
                detail.more?.also { moreMap ->
                    var result = ""
                    // Entries are joined as key:value lines in the map's iteration order. For a
                    // map of level to 30 and guild to abc, the loop builds "level:30\nguild:abc\n"
                    // and dropLast removes the final newline. An empty map leaves result empty,
                    // dropLast on an empty string returns it unchanged, and the view is still made
                    // visible.
                    for (item in moreMap) {
                        // Keys and values are appended in their string form, so a null value would
                        // appear as the text null.
                        result = StringBuilder(result).append(item.key).append(':').append(item.value).append('\n').toString()
                    }
                    // 去掉末尾换行
                    holder.moreText.text = result.dropLast(1)
                    holder.moreText.visibility = View.VISIBLE
                } ?: run { holder.moreText.visibility = View.GONE }

                // The background is loaded only for items with detail; the reset path clears it so
                // a reused card shows none.
                imageLoader.display(bindInfo.backgroundImage, holder.cardBg)

            } ?: run {
                // The reset path also hides moreText, which the detail path always gives an
                // explicit state.
                holder.userNickName.text = ""
                holder.serverButton.visibility = View.GONE
                holder.rank.visibility = View.GONE
                holder.gameMedal.visibility = View.GONE
                holder.moreText.visibility = View.GONE
                holder.cardBg.setImageDrawable(null)
            }

            //"更多"点击回调
            holder.moreIcon.onSingleClick {
                onBindClick?.invoke(bindInfo, holder.adapterPosition)
            }

            //"复制"点击回调
            holder.copyIcon.onSingleClick {
                onDetailClick?.invoke(bindInfo)
            }
        }
    }

    /**
     * 未绑定游戏的空卡 ViewHolder
     *
     * 布局：item_unbind_game_history
     * 控件：游戏图标（ivGameIcon）、游戏名（tvGameName）、绑定按钮（btnBind）
     * 无角色信息、无战绩数据，仅展示"绑定"入口
     */
    class UnboundHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created. Each id must exist in this holder's
         * layout, because a missing view returns null into a non-null property and throws during
         * construction.
         */
        val icon: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivGameIcon)
        val gameName: TextView = itemView.findViewById(R.id.tvGameName)
        val bindButton: QMUIRoundButton = itemView.findViewById(R.id.btnBind)
    }

    /**
     * 标准已绑定游戏卡 ViewHolder
     *
     * 展示内容：游戏图标、游戏名、角色昵称、服务器、段位名 + 段位图标、附加信息（more 字段）
     * 布局：item_my_bind_game_history
     */
    class HistoryHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * This holder is also created for unknown view types, still over
         * item_my_bind_game_history, so that layout must contain all of these ids.
         */
        val icon: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivGameIcon)
        val gameName: TextView = itemView.findViewById(R.id.tvGameName)
        val userNickName: TextView = itemView.findViewById(R.id.tvUserNickName)
        val rank: TextView = itemView.findViewById(R.id.tvRank)
        val cardBg: ImageView = itemView.findViewById(R.id.ivCardBg)
        val moreIcon: ImageView =itemView.findViewById(R.id.ivMore)
        val serverButton: QMUIRoundButton = itemView.findViewById(R.id.btnServer)
        val copyIcon: ImageView = itemView.findViewById(R.id.ivCopy)
        val gameMedal: ImageView = itemView.findViewById(R.id.ivGameMedal)
        val moreText: TextView = itemView.findViewById(R.id.tvMore)
    }

    /**
     * 荒野行动专属战绩卡 ViewHolder
     *
     * 展示内容：游戏图标、角色昵称、服务器、段位名 + 段位图标、
     *           回数 / 胜利 / 击破等战绩统计，各字段带高亮样式
     * 布局：item_my_bind_game_wilderness_operation
     */
    class WildernessHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The shared ids (game icon, name, nickname, background, more, server, copy) let the
         * binding code treat these views the same way on all three bound cards.
         */
        val icon: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivGameIcon)
        val gameName: TextView = itemView.findViewById(R.id.tvGameName)
        val userNickName: TextView = itemView.findViewById(R.id.tvUserNickName)
        val rank: TextView = itemView.findViewById(R.id.tvRank)
        val cardBg: ImageView = itemView.findViewById(R.id.ivCardBg)
        val moreIcon: ImageView =itemView.findViewById(R.id.ivMore)
        val serverButton: QMUIRoundButton = itemView.findViewById(R.id.btnServer)
        val copyIcon: ImageView = itemView.findViewById(R.id.ivCopy)
        /**
         * These three cells receive highlighted text from highlightText, so their text is a
         * spannable rather than a plain string.
         */
        val totalFight: TextView = itemView.findViewById(R.id.tvTotalFight)
        val wins: TextView = itemView.findViewById(R.id.tvWins)
        val kills: TextView = itemView.findViewById(R.id.tvKills)
        val gameMedal: ImageView = itemView.findViewById(R.id.ivGameMedal)

        /**
         * 将 source 中第一次出现的 target 字符串加粗、放大、黑色渲染
         * @param source 完整文本
         * @param target 需要高亮的子串（如数值字符串）
         * @return 带样式的 SpannableStringBuilder
         */
        fun highlightText(source : String, target : String) : SpannableStringBuilder {
            // Only the first occurrence of target is styled. Callers build source starting with
            // the number, so start is 0. The span covers start up to start plus target.length, and
            // the 15 dp size is converted to pixels with this item's context through
            // ApiService.dp2px.
            val stringBuilder = SpannableStringBuilder(source)
            val start = source.indexOf(target)
            //字号 15、加粗、黑色高亮
            stringBuilder.setSpan(AbsoluteSizeSpan(ApiService.dp2px(itemView.context, 15)), start, start + target.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, start + target.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(ForegroundColorSpan(Color.BLACK), start, start + target.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return stringBuilder
        }
    }

    /**
     * 第五人格专属战绩卡 ViewHolder
     *
     * 展示内容：角色头像、角色昵称、服务器、逃生者/监管者/五排段位与胜率、
     *           总对局/总MVP/总点赞/声望各高亮数字
     * 布局：item_my_bind_game_fifth_personality
     */
    class FifthPersonalityHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * On this card ivGameIcon holds the character portrait and ivGameIconSkin holds the skin
         * image, as set by onBindViewHolder.
         */
        val icon: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivGameIcon)
        val gameName: TextView = itemView.findViewById(R.id.tvGameName)
        val userNickName: TextView = itemView.findViewById(R.id.tvUserNickName)
        val cardBg: ImageView = itemView.findViewById(R.id.ivCardBg)
        val moreIcon: ImageView =itemView.findViewById(R.id.ivMore)
        val serverButton: QMUIRoundButton = itemView.findViewById(R.id.btnServer)
        val copyIcon: ImageView = itemView.findViewById(R.id.ivCopy)
        val totalFight: TextView = itemView.findViewById(R.id.tvTotalFight)
        val totalMvp: TextView = itemView.findViewById(R.id.totalMvp)
        val totalLike: TextView = itemView.findViewById(R.id.totalLike)
        val reputation: TextView = itemView.findViewById(R.id.tvReputation)

        /**
         * Each rank text cell pairs with a medal image below it; the binder shows or hides a medal
         * independently of its cell's text.
         */
        val rankSurvivor: TextView = itemView.findViewById(R.id.tvRankSurvivor)
        val rankHunter: TextView = itemView.findViewById(R.id.tvRankHunter)
        val rankFiveMatch: TextView = itemView.findViewById(R.id.tvRankFiveMatch)
        val skinIcon: ImageView = itemView.findViewById(R.id.ivGameIconSkin)
        val fiveMatchMedal: ImageView = itemView.findViewById(R.id.ivFiveMatchMedal)
        val hunterMedal: ImageView = itemView.findViewById(R.id.ivHunterMedal)
        val survivorMedal: ImageView = itemView.findViewById(R.id.ivSurvivorMedal)

        /**
         * 将 source 中第一次出现的 target 字符串加粗、放大、黑色渲染
         * @param source 完整文本
         * @param target 需要高亮的子串（如数值字符串）
         * @return 带样式的 SpannableStringBuilder
         */
        fun highlightText(source : String, target : String) : SpannableStringBuilder {
            // Same steps as WildernessHolder.highlightText, so a change to the highlight style has
            // to be made in both holders to keep the cards consistent.
            val stringBuilder = SpannableStringBuilder(source)
            val start = source.indexOf(target)
            //字号 15、加粗、黑色高亮
            stringBuilder.setSpan(AbsoluteSizeSpan(ApiService.dp2px(itemView.context, 15)), start, start + target.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, start + target.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            stringBuilder.setSpan(ForegroundColorSpan(Color.BLACK), start, start + target.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return stringBuilder
        }
    }
}
