/*
 * Fallback holder for codes that have no dedicated holder. It uses the unknown-type body layout
 * and binds nothing, and findViews throws if R.id.text is not a TextView.
 */
package app.chat.item

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.nimlib.sdk.msg.model.IMMessage

class UnknownHolder(itemView: View, imageLoader: ImageLoader, activity: Activity) : BaseMessageHolder(itemView, imageLoader, activity) {
    override fun findViews() {
        itemView.findViewById<View>(R.id.text) as TextView
    }

    override fun bindMessage(message: IMMessage) {
    }

    override fun getLayoutId(): Int = R.layout.msg_body_type_unknown
}
