/*
 * Click handler that finishes the blacklist activity, whatever view was clicked.
 */
package app.blacklist

import android.view.View
import com.netease.gamechat.ui.setting.BlackListActivity

class CloseClickCallback(private val activity: BlackListActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
