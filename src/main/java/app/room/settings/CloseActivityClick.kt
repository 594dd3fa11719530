/*
 * Click handler that finishes the given SystemMsgActivity, whichever view was tapped.
 */
package app.room.settings

import android.view.View
import com.netease.gamechat.ui.message.SystemMsgActivity

class CloseActivityClick(val activity: SystemMsgActivity) :
    (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER")view: View) {
        activity.finish()
    }
}
