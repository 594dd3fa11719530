/*
 * Finds the view's bottom edge on screen and subtracts the status bar height and the title bar
 * height, storing the result in host.scrollY.
 */
package app.bind.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService

class TitleBarOffsetTask(
    val view: View,
    val host: UserProfileFragment
) : Runnable {
    override fun run() {
        val pos = IntArray(2)
        view.getLocationOnScreen(pos)
        // For example, a top of 600 and height 200 with a 60 status bar and a 140 title bar gives
        // 800 − 60 − 140 = 600.
        val real = pos[1] + view.height
        val standard = real - ApiService.getStatusBarHeight(view.context)
        val paddingTop = host.findView<ConstraintLayout>(R.id.clTitleBar).height
        host.scrollY = standard - paddingTop
    }

}
