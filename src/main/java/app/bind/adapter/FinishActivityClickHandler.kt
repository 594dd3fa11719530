/*
 * Click listener that finishes the given ReportActivity no matter which view was clicked. The view
 * argument is unused.
 */
package app.bind.adapter

import android.view.View
import com.netease.gamechat.ui.my.ReportActivity

/**
 * 关闭按钮点击处理器
 * 
 * 处理举报页面关闭按钮的点击事件，直接关闭 Activity。
 */
class FinishActivityClickHandler(
    private val activity: ReportActivity
) : (View) -> Unit {
    
    override fun invoke(p1: View) {
        activity.finish()
    }
}
