/*
 * Starts the watching list activity with the context of the clicked view.
 */
package app.room.settings

import android.view.View
import com.netease.gamechat.ui.message.WatchingListActivity

object WatchingListOpener : (View) -> Unit {
    override fun invoke(view: View) {
        WatchingListActivity.start(view.context)
    }
}
