/*
 * Shows a chat room message's content with the sender's name and avatar. Name and avatar come from
 * the message extension when both are present, otherwise from UserInfoCache. When the cache has no
 * avatar, the holder shows what it has, subscribes to that account and schedules a refresh.
 * onValueChanged then redraws it once the profile arrives. The message field, set on each bind,
 * lets a reused holder ignore profiles for a sender it no longer shows. Taps on the avatar or name
 * open the user card, and a long press copies the text.
 */
package app.chatroom.adapter

import com.netease.gamechat.api.onSingleClick
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.item.ItemViewHolder
import app.chat.item.ListItem
import app.chatroom.ui.UserCardDialog
import app.common.util.AppLogger
import app.common.util.ClipboardHelper
import app.common.util.SubjectObserver
import app.jalnolia.UserInfoCache
import app.chat.attachment.UserInfo2
import com.netease.gamechat.R
import com.netease.gamechat.R as GameR
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.umeng.analytics.MobclickAgent

class ChatRoomMessageHolder(
    private val activity: ChatRoomActivity,
    itemView: View
) : ItemViewHolder(itemView), SubjectObserver<String, UserInfo2> {

    /**
     * Called by UserInfoCache when a watched profile arrives.
     */
    override fun onValueChanged(key: String, value: UserInfo2) {
        // A holder rebound to another message may still get updates for an earlier subscription,
        // so only the current sender's profile is drawn.
        if (key == message?.fromAccount) {
            showMessage(message?.fromAccount ?: "", value.name, value.avatar, message?.content)
        }
    }

    /**
     * Set by bind and read by onValueChanged to match incoming profiles.
     */
    var message: ChatRoomMessage? = null
    private val contentView = itemView.findViewById<TextView>(R.id.content)
    private val avatarView = itemView.findViewById<ImageView>(GameR.id.avatar)
    private val nameView = itemView.findViewById<TextView>(GameR.id.name)

    override fun bind(item: ListItem) {
        val message = (item as? ChatMessage)?.message ?: return
        this.message = message

        val senderNick = message.chatRoomMessageExtension?.senderNick
        val senderAvatar = message.chatRoomMessageExtension?.senderAvatar

        // Both fields are needed; if either is missing, the cache is consulted.
        if (senderNick != null && senderAvatar != null) {
            showMessage(message.fromAccount, senderNick, senderAvatar, message.content)
        } else {
            val userInfoCache = UserInfoCache
            val userInfo2 = userInfoCache.getUserInfo2(message.fromAccount)

            // True when nothing is cached for the account or its avatar is null or empty.
            if (TextUtils.isEmpty(userInfo2?.avatar)) {
                // No cached profile yet: show what the message carries, get notified when the
                // profile arrives, then request it.
                showMessage(message.fromAccount, senderNick ?: userInfo2?.name, senderAvatar, message.content)
                userInfoCache.subscribeToKey(message.fromAccount, null, this@ChatRoomMessageHolder)
                userInfoCache.scheduleRefresh(message.fromAccount)
            } else {
                // The cached avatar is non-empty here, though the cached name may still be null.
                showMessage(message.fromAccount, userInfo2?.name, userInfo2?.avatar, message.content)
            }
        }
    }

    /**
     * type tells which view was tapped, 0 for the avatar and 1 for the name; both open the same
     * user card.
     */
    private class AvatarClickListener(
        private val type: Int,
        private val outer: ChatRoomMessageHolder,
        private val accountId: String
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // Only clicks on the avatar (type 0) are reported.
            if (type == 0) {
                // The event is logged and then reported under the same id and params.
                val params = mapOf("path" to "房间聊天")
                AppLogger.info("[report event] eventId user_head_click params $params")
                MobclickAgent.onEventObject(
                    outer.itemView.context, "user_head_click", params
                )
            }
            UserCardDialog.newInstance(accountId)
                .show(
                    outer.activity.supportFragmentManager,
                    "PersonalInfoCardDialog"
                )
        }
    }

    /**
     * Listeners are reassigned on every call so they capture the account now shown rather than one
     * from an earlier bind.
     */
    private fun showMessage(account: String, name: String?, avatar: String?, content: String?) {
        contentView.text = content
        nameView.text = name
        // A null avatar is passed as an empty string.
        activity.imageLoader.display(avatar ?: "", avatarView)
        avatarView.onSingleClick(action = AvatarClickListener(0, this, account))

        nameView.onSingleClick(action = AvatarClickListener(1, this, account))

        // Returning true consumes the long press; the copied text is whatever the content view
        // displays.
        contentView.setOnLongClickListener {
            ClipboardHelper.copyToClipboard(it.context, contentView.text.toString())
            true
        }
    }

}
