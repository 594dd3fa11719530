/*
 * Holds the views of a recent-contact row and, as a SubjectObserver keyed by contact ID, refreshes
 * the avatar and nickname when user info for the shown contact changes.
 */
package app.chat.item

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.attachment.UserInfo2
import app.common.util.ImageLoader
import app.common.util.SubjectObserver
import com.netease.gamechat.R
import com.netease.nimlib.sdk.msg.model.RecentContact

class RecentContactViewHolder(itemView: View, val imageLoader: ImageLoader) :
    RecyclerView.ViewHolder(itemView), SubjectObserver<String, UserInfo2> {
    /**
     * Must be set to the row's contact for updates to apply; while it is null, no key matches.
     */
    var contact: RecentContact? = null

    val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    val nicknameView: TextView = itemView.findViewById(R.id.nickname)
    val messageView: TextView = itemView.findViewById(R.id.message)
    val timeView: TextView = itemView.findViewById(R.id.time)
    val newBadgeView: TextView = itemView.findViewById(R.id.newBadge)

    override fun onValueChanged(key: String, it: UserInfo2) {
        val subject = key
        val userInfo = it
        // Notifications whose key differs from contactId are ignored; a null or empty avatar shows
        // the default head drawable instead of loading an image.
        if (subject == contact?.contactId) {
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                imageLoader.display(userInfo.avatar ?: "", avatarView)
            } else {
                avatarView.setImageResource(R.drawable.ic_head_default)
            }
            nicknameView.text = userInfo.name
        }
    }
}
