/*
 * Opens BlackListActivity when any view is clicked, starting it from that view's own context.
 */
package app.blacklist

import android.content.Intent
import android.view.View
import com.netease.gamechat.ui.setting.BlackListActivity

object BlackListClickListener : Function1<View, Unit> {
    override fun invoke(view: View) {
        val context = view.context
        context.startActivity(Intent(context, BlackListActivity::class.java))
    }
}
