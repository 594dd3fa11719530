/*
 * Binds a list of MicInfo seats into item_mic rows, drawing a free seat or an occupied seat
 * according to MicInfo.status. Binding reads state outside the adapter: the AgoraRtcEngine mute
 * map, the session login info (loaded from preferences when absent), and the lockState and ownerId
 * fields set by the caller. Clicks go back through two callbacks: itemClickCallback with the bound
 * seat, and addRankClickCallback when the current user taps the blank-rank badge on their own
 * seat. After changing micInfoList, lockState or ownerId, callers must notify the adapter so that
 * rows rebind.
 */
package app.chatroom.adapter

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import com.netease.gamechat.api.invisible
import com.netease.gamechat.api.ApiService
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.ui.AgoraRtcEngine
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.model.LoginInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import kotlinx.android.synthetic.main.item_mic.view.*

class MicListAdapter2(
    private val imageLoader: ImageLoader,
    private val isEditable: Boolean,
    val itemClickCallback: (MicInfo) -> Unit,
    val addRankClickCallback: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Mutable list that is read directly by getItemCount and onBindViewHolder. It has no setter,
    // so changes must be followed by a RecyclerView notify call.
    val micInfoList: ArrayList<MicInfo> = arrayListOf()

    // Only the value 1 is checked: it shows the lock icon on free seats. Any other value shows the
    // add icon.
    var lockState = 0
    // Compared with each occupant's userId to decide whether the roomMaster badge shows.
    var ownerId: String = ""

    inner class MicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set to false here when the occupant is muted; nothing else in this adapter reads or sets
         * it.
         */
        var speaking = false
        /**
         * Set on every bind to the occupant's agoraUid, or 0 when the seat has no member.
         */
        var agoraUid: Int = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mic, parent, false)
        return MicViewHolder(view)
    }

    override fun getItemCount(): Int {
        return micInfoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MicViewHolder.
        holder as MicViewHolder
        val info = micInfoList[position]
        holder.agoraUid = info.member?.agoraUid ?: 0

        // The wave is hidden at the start of every bind, and this adapter never shows or starts
        // it. The INFINITE repeat makes it loop once something plays it.
        holder.itemView.voiceWave.gone()
        holder.itemView.voiceWave.repeatCount = ValueAnimator.INFINITE

        when (info.status) {
            // free seat
            0 -> {
                holder.itemView.avatar.invisible()
                holder.itemView.name.invisible()
                // In edit mode the level badge takes no space. Otherwise it keeps its space
                // invisibly, so free and occupied rows stay aligned.
                if (isEditable) holder.itemView.level.gone() else holder.itemView.level.invisible()
                holder.itemView.status.visible()
                holder.itemView.roomMaster.invisible()

                // Repeats on every bind, so a change to lockState shows only on rows that are
                // rebound.
                if (lockState == 1) {
                    holder.itemView.statusIcon.setImageResource(R.drawable.ic_mic_lock)
                } else {
                    holder.itemView.statusIcon.setImageResource(R.drawable.ic_add)
                }
            }
            // occupied seat
            1 -> {
                holder.itemView.status.gone()
                holder.itemView.avatar.visible()
                holder.itemView.name.visible()
                holder.itemView.level.visible()

                if (info.member?.userId == ownerId) {
                    holder.itemView.roomMaster.visible()
                } else {
                    holder.itemView.roomMaster.invisible()
                }

                // Gender 2 picks the female-named wave and its avatar border colour. Any other
                // value, including null, takes the other pair.
                if (info.member?.gender == 2) {
                    val animation = "lottie/room_voice_female.json"
                    holder.itemView.voiceWave.setAnimation(animation)
                    holder.itemView.avatar.borderColor = Color.parseColor("#FA559B")
                } else {
                    val animation = "lottie/room_voice_male.json"
                    holder.itemView.voiceWave.setAnimation(animation)
                    holder.itemView.avatar.borderColor = Color.parseColor("#3388FF")
                }

                info.member?.let {
                    // A uid with no entry in muteStates counts as muted.
                    val muted = AgoraRtcEngine.muteStates[it.agoraUid] ?: true
                    if (muted) {
                        holder.speaking = false
                        holder.itemView.voiceWave.cancelAnimation()
                        holder.itemView.voiceWave.gone()
                        holder.itemView.avatar.borderWidth = 0
                    } else {
                        // The border width is 1.5 times one sp in pixels, truncated. If spToPx
                        // returns 3, the width is 4.
                        holder.itemView.avatar.borderWidth =
                            (ApiService.spToPx(holder.itemView.context, 1) * 1.5).toInt()
                    }
                }

                if (isEditable) {
                    holder.itemView.level.gone()
                } else {
                    val rank = info.member?.rank
                    // Clears any listener left by an earlier binding of this recycled view, so
                    // that only the own-seat blank-rank path below is clickable.
                    holder.itemView.level.setOnClickListener(null)
                    if (rank == null) {
                        holder.itemView.level.gone()
                    } else {
                        holder.itemView.level.visible()
                        val drawable = holder.itemView.level.background as QMUIRoundButtonDrawable
                        // A rank made only of whitespace is treated as missing. An empty rank can
                        // then show either an add-rank prompt or an unknown-rank label, depending
                        // on whose seat it is.
                        if (TextUtils.isEmpty(rank.trim())) {
                            val userId = info.member?.userId
                            // login info is cached in the session, loaded from preferences on first use
                            val loginInfo: LoginInfo? = if (UserSession.loginInfo == null) {
                                // Blank or missing preferences leave loginInfo null, and the
                                // account then becomes an empty string.
                                val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                                if (json.isBlank()) {
                                    null
                                } else {
                                    UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                                    UserSession.loginInfo
                                }
                            } else {
                                UserSession.loginInfo
                            }
                            val account = loginInfo?.userId ?: ""
                            // As a side effect, every such bind writes the session's current
                            // account, clearing it to an empty string when there is no login info.
                            UserSession.currentAccount = account
                            if (userId == account) {
                                drawable.color = ColorStateList.valueOf(Color.parseColor("#29FFFFFF"))
                                drawable.setStroke(0, ColorStateList.valueOf(Color.parseColor("#29FFFFFF")))
                                holder.itemView.level.text = holder.itemView.context.getString(R.string.add_rank)
                                holder.itemView.level.setTextColor(Color.parseColor("#CCFFFFFF"))

                                // Only the current user's own seat gets this prompt, which leads
                                // to the add-rank flow.
                                holder.itemView.level.onSingleClick {
                                    addRankClickCallback.invoke()
                                }
                            } else {
                                holder.itemView.level.text = holder.itemView.context.getString(R.string.unknown_rank)
                                holder.itemView.level.setTextColor(Color.parseColor("#D0B672"))
                                drawable.color = ColorStateList.valueOf(Color.TRANSPARENT)
                                drawable.setStroke(
                                    ApiService.spToPx(holder.itemView.context, 1),
                                    ColorStateList.valueOf(Color.parseColor("#3DD0B672"))
                                )
                            }
                        } else {
                            // A non-blank rank is shown as given, with the same outlined style as
                            // the unknown-rank label.
                            holder.itemView.level.text = rank
                            holder.itemView.level.setTextColor(Color.parseColor("#D0B672"))
                            drawable.color = ColorStateList.valueOf(Color.TRANSPARENT)
                            drawable.setStroke(
                                ApiService.spToPx(holder.itemView.context, 1),
                                ColorStateList.valueOf(Color.parseColor("#3DD0B672"))
                            )
                        }
                    }
                }

                holder.itemView.name.text = info.member?.nickname
                // A member with no avatar passes an empty URL to the loader.
                imageLoader.display(
                    url = info.member?.avatar ?: "",
                    imageView = holder.itemView.avatar
                )
            }
        }

        // Both listeners capture the seat bound in this call, and they are set for free seats and
        // occupied seats alike.
        holder.itemView.avatar.onSingleClick { itemClickCallback.invoke(info) }
        holder.itemView.status.onSingleClick { itemClickCallback.invoke(info) }
    }
}
