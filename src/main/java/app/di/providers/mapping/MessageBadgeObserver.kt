/*
 * Shows the main activity's message badge from an observed count: hidden for null or zero, the
 * number itself up to 99, and "..." above 99.
 */
package app.di.providers.mapping

import com.netease.gamechat.api.gone
import com.netease.gamechat.api.visible
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import androidx.lifecycle.Observer

class MessageBadgeObserver<T : Any?>(private val activity: MainActivity) : Observer<T> {
    /**
     * [androidx.lifecycle.LiveData.observe] 回调
     */
    override fun onChanged(t: T?) {
        // A negative count such as -3 is shown as "-3", and a non-null value that is not an Int
        // makes the cast throw.
        val badgeCount = t as Int?
        if (badgeCount != null && badgeCount != 0) {
            activity.findViewById<TextView>(R.id.messageBadge).visible()
            if (badgeCount > 99) {
                activity.findViewById<TextView>(R.id.messageBadge).text = "..."
            } else {
                activity.findViewById<TextView>(R.id.messageBadge).text = badgeCount.toString()
            }
        } else {
            activity.findViewById<TextView>(R.id.messageBadge).gone()
        }
    }
}
