/*
 * Creates the holder for each view type code; these are the codes MessageItem produces and
 * LayoutResolver maps to layouts. Holders built on BaseMessageHolder get initBody called right
 * after construction, but the empty, user-info and tip holders do not. The optional callback is
 * passed only to the two invite holders.
 */
package app.chat.item

import android.view.View
import app.base.ChatRoomBaseActivity
import app.common.util.ImageLoader
import com.netease.nimlib.sdk.msg.model.IMMessage

class ViewHolderFactory2(private val imageLoader: ImageLoader, private val activity: ChatRoomBaseActivity, private val callback: ((String, IMMessage) -> Unit)? = null) : ViewHolderFactory {
    override fun createViewHolder(viewType: Int, itemView: View): ItemViewHolder {
        val holder: ItemViewHolder
        when(viewType) {
            0 -> holder = EmptyMessageHolder(itemView)
            1 -> holder = UserInfoHolder(itemView, imageLoader, activity)
            20 -> holder = SentTextHolder(itemView, imageLoader, activity).also { (it as BaseMessageHolder).initBody() }
            21 -> holder = ReceivedTextHolder(itemView, imageLoader, activity).also { (it as BaseMessageHolder).initBody() }
            22 -> holder = ImageSendViewHolder(itemView, imageLoader, activity).also { (it as BaseMessageHolder).initBody() }
            23 -> holder = ImageMessageHolder(itemView, imageLoader, activity).also { (it as BaseMessageHolder).initBody() }
            50 -> holder = TipHolder(itemView)
            51 -> holder = InviteSendViewHolder(itemView, imageLoader, activity, callback).also { (it as BaseMessageHolder).initBody() }
            52 -> holder = InviteReceivedViewHolder(itemView, imageLoader, activity, callback).also { (it as BaseMessageHolder).initBody() }
            else -> holder = UnknownHolder(itemView, imageLoader, activity).also { (it as BaseMessageHolder).initBody() }
        }
        return holder
    }

}
