/*
 * Reacts to a boolean Resource by storing the value in the activity's isSending flag. It then
 * swaps the selectPic icon between its enabled and disabled drawables.
 */
package app.room.settings

import android.widget.ImageView
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity
import androidx.lifecycle.Observer

class SelectPicObserver<T>(
    @JvmField val activity: ChatActivity
): Observer<T> {
    override fun onChanged(r: T) {
        val data = r as Resource<Boolean>
        if (data.status == Status.SUCCESS) {
            val enabled = data.data
            // Any status other than SUCCESS, or a null payload, leaves both the flag and the icon
            // unchanged.
            if (enabled != null) {
                activity.isSending = enabled
                if (activity.isSending) {
                    activity.findViewById<ImageView>(R.id.selectPic).setImageResource(R.drawable.ic_select_pic)
                } else {
                    activity.findViewById<ImageView>(R.id.selectPic).setImageResource(R.drawable.ic_select_pic_disable)
                }
            }
        }
    }
}
