/*
 * Renders a chat room item in which an account created the room: the user's name followed by a
 * fixed message, with the name clickable through PersonalInfoClickListener. bind reads the name
 * from UserInfoCache. When no name is cached, bind asks the cache to refresh and subscribes this
 * holder to that account. onValueChanged then builds the same text once the user info arrives. The
 * accountId field links these two paths, because a recycled holder can still receive callbacks for
 * an account it has stopped showing.
 */
package app.chatroom.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.chat.attachment.UserInfo2
import app.chat.item.ItemViewHolder
import app.chat.item.ListItem
import app.chatroom.ui.PersonalInfoClickListener
import app.common.util.SubjectObserver
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class AccountNoticeViewHolder(val activity: ChatRoomActivity, itemView: View) : ItemViewHolder(itemView), SubjectObserver<String, UserInfo2> {

    val contentView: TextView
    /**
     * Set on every successful bind; onValueChanged compares against it, so updates for any other
     * account are ignored.
     */
    var accountId: String = ""

    init {
        contentView = itemView.findViewById(R.id.content)
    }

    override fun bind(item: ListItem) {
        var text: CharSequence
        // Items that are not AccountMessage return before any view change, so whatever text the
        // holder showed last stays.
        val accountMessage = item as? AccountMessage ?: return
        this.accountId = accountMessage.accId
        val userInfo = UserInfoCache.getUserInfo2(accountId)
        // With an empty or missing name, the text is cleared here. The view waits for onValueChanged
        // instead.
        if (!TextUtils.isEmpty(userInfo?.name)) {
            val msg = StringBuilder().append(userInfo?.name).append(' ').append(itemView.context.getString(com.netease.gamechat.R.string.create_room_msg)).toString()
            val sbd = SpannableString(msg)
            // The span runs from 0 to the name length, so only the name is clickable; for the name
            // "Ann" it covers indices 0–2 and leaves the space out.
            sbd.setSpan(
                PersonalInfoClickListener(activity, accountId), 0, userInfo?.name?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            text = sbd
            contentView.text = text
            contentView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            contentView.text = ""
            val cache = UserInfoCache
            // Requests a fetch for the account, then registers this holder as the observer for
            // that key, which leads to onValueChanged.
            cache.scheduleRefresh(accountMessage.accId)
            // name not cached yet: update the text once the user info arrives
            cache.subscribeToKey(accountMessage.accId, null, this)
        }
    }

    override fun onValueChanged(key: String, value: UserInfo2) {
        val userInfo = value
        // Drops results for an account other than the one bound last.
        if (key == this.accountId) {
            val msg = userInfo.name + " " + itemView.context.getString(com.netease.gamechat.R.string.create_room_msg)
            val sbd = SpannableString(msg)
            sbd.setSpan(
                PersonalInfoClickListener(activity, this.accountId), 0, userInfo.name?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            val text = sbd
            contentView.text = text
            contentView.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
