/*
 * Binds recent contacts to rows that show the time, a message preview, the avatar, the nickname
 * and an unread badge. Callers fill the public contacts list, and each bind reads it by position.
 * Profiles come from UserInfoCache, which is asked to refresh a missing profile and is given the
 * holder on every bind. A custom attachment whose JSON type is 1003 is parsed as an invite. Its
 * text replaces the preview and is worded by whether the current account sent it.
 */
package app.chat.item

import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.InviteMsg
import com.netease.gamechat.model.UserInfo
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import org.json.JSONObject
import app.chat.attachment.CustomAttachment
import app.common.util.DateUtil
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.jalnolia.UserInfoCache

class RecentContactAdapter(private val imageLoader: ImageLoader) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is public and mutable, and no method in this class calls notify, so whoever
     * changes it must notify the adapter.
     */
    val contacts = ArrayList<RecentContact>()

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always builds a RecentContactViewHolder.
        val holder = viewHolder as RecentContactViewHolder
        val contact = contacts[position]
        // A tag of 0 gives a transparent row, and any other tag gives the light gray fill.
        if (contact.tag == 0L) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F6F7F8"))
        }
        holder.contact = contact
        holder.timeView.text = DateUtil.formatMessageTime(holder.itemView.context, contact.time, true)
        // Branches follow the position of the message type within MsgTypeEnum
        when (contact.msgType?.ordinal) {
            // A null msgType gives a null ordinal, which matches no branch, so the row shows the
            // unknown-message text.
            1 -> holder.messageView.text = contact.content
            2 -> holder.messageView.setText(R.string.image)
            9 -> holder.messageView.setText(R.string.reminder)
            else -> holder.messageView.setText(R.string.unknown_msg)
        }

        val cache = UserInfoCache
        val profile = cache.getUserInfo2(contact.contactId)
        // A null profile or a blank avatar shows the default head drawable.
        if (!TextUtils.isEmpty(profile?.avatar)) {
            holder.imageLoader.display(profile?.avatar ?: "", holder.avatarView)
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_head_default)
        }
        holder.nicknameView.text = profile?.name
        // A missing profile, or one without userId, schedules a refresh. Until the refresh
        // completes, the nickname shows null.
        if (profile?.userId == null) {
            cache.scheduleRefresh(contact.contactId)
        }
        // Counts from 1 to 99 show the number, 100 or more show "...", and 0 or less hides the
        // badge.
        if (contact.unreadCount > 0) {
            if (contact.unreadCount > 99) {
                holder.newBadgeView.text = "..."
            } else {
                holder.newBadgeView.text = contact.unreadCount.toString()
            }
            holder.newBadgeView.visible()
        } else {
            holder.newBadgeView.gone()
        }

        // inviteMsg stays null unless the message is custom, its attachment is a CustomAttachment
        // and its data parses with an integer "type" of 1003. Data that fails to parse leaves type
        // at -1.
        var inviteMsg: InviteMsg? = null
        if (contact.msgType == MsgTypeEnum.custom) {
            val recentAttach = contact.attachment

            if (recentAttach is CustomAttachment) {
                val attach = recentAttach
                var type = -1
                try {
                    val `object` = JSONObject(attach.data)
                    type = `object`.getInt("type")
                } catch (ignore: Exception) {

                }
                if (type == 1003) {
                    inviteMsg = ApiService.fromJson(attach.data, InviteMsg::class.java)
                }
            }
        }
        if (inviteMsg != null) {
            val user = contact.fromAccount
            // Loads extra_user_info from shared prefs into UserSession the first time it is
            // needed. Blank prefs leave the LiveData empty, so me is null and iam is false for any
            // non-null sender.
            if (UserSession.extraUserInfo == null) {
                val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                val liveData = MutableLiveData<UserInfo>()
                if (!json.isBlank()) {
                    liveData.value = ApiService.fromJson(json, UserInfo::class.java)
                }
                UserSession.extraUserInfo = liveData
            }
            val me = UserSession.extraUserInfo?.value?.accId
            val iam = user == me
            // For roomType 2 the chat strings are used without a name. Any other roomType formats
            // the invite's name into the play strings.
            if (inviteMsg.roomType == 2) {
                if (iam) {
                    holder.messageView.setText(R.string.you_invite_user_chat)
                } else {
                    holder.messageView.setText(R.string.user_invite_you_chat)
                }
            } else {
                if (iam) {
                    holder.messageView.text = String.format(
                        holder.itemView.context.getString(R.string.you_invite_user_play), inviteMsg.name.toString()
                    )
                } else {
                    holder.messageView.text = String.format(
                        holder.itemView.context.getString(R.string.user_invite_you_play), inviteMsg.name.toString()
                    )
                }
            }
        }
        // This runs on every bind, after all text is set, so the holder is registered under the
        // current contact's id.
        UserInfoCache.subscribeToKey(contact.contactId, null, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_contact, parent, false)
        // Each holder gets the adapter's imageLoader, which the bind then uses for avatars.
        return RecentContactViewHolder(view, imageLoader)
    }

}
