/*
 * Carries out a choice from the profile's action sheet by matching the chosen item's text against
 * three string resources: block, report-and-block and unsubscribe. Block logs a "black_click"
 * analytics event, then asks for confirmation before RefreshUserInfoAction runs with the stored
 * position. Report-and-block opens ReportActivity for the viewed user with request code 1002 and
 * the block flag set. Unsubscribe shows a confirmation whose cancel button runs WatchStatusLoader.
 * Text that matches none of the three does nothing.
 */
package app.bind.adapter

import android.util.Log
import app.room.widget.ActionSheetItem
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.ReportActivity
import com.umeng.analytics.MobclickAgent

/**
 * 更多操作点击处理器
 * 
 * 根据用户选择的操作项执行相应逻辑：
 * - 拉黑：上报点击事件并显示拉黑确认对话框
 * - 举报并拉黑：跳转到举报页面
 * - 取消订阅：显示取消订阅确认对话框
 */
class MoreActionClickHandler(
    private val fragment: UserProfileFragment,
    private val actionList: List<ActionSheetItem>,
    private val position: Int
) : (Int) -> Unit {
    
    override fun invoke(selectedIndex: Int) {
        // Throws IndexOutOfBoundsException if selectedIndex lies outside actionList.
        val actionItem = actionList[selectedIndex]
        
        // Matching is on the displayed text. Item labels must therefore equal these resource
        // strings exactly in the current locale, or the click is ignored.
        when (actionItem.text) {
            fragment.getString(R.string.pullBlack) -> {
                // 上报拉黑点击事件
                val context = fragment.requireContext()
                val eventId = "black_click"
                val params = mapOf("path" to "\u4e2a\u4eba\u9875")
                Log.d("ReportEvent", "[report event] eventId $eventId params $params")
                MobclickAgent.onEventObject(context, eventId, params)

                // 拉黑确认对话框
                val dialog = ConfirmDialog(
                    activity = fragment.requireActivity(),
                    titleText = null,
                    messageText = fragment.getString(R.string.pull_black_dialog_msg_hint),
                    confirmBtnText = fragment.getString(R.string.confirm),
                    onConfirm = RefreshUserInfoAction(fragment, position),
                    cancelBtnText = fragment.getString(R.string.cancel)
                )
                dialog.show()
            }
            
            fragment.getString(R.string.reportAndPullBlack) -> {
                // 举报并拉黑
                ReportActivity.start(
                    fragment.requireActivity(),
                    fragment.viewModel.userInfo.id,
                    requestCode = 1002,
                    isAndPullBlack = true
                )
            }
            
            // The button roles are crossed here. The confirm slot shows the "no" text and has no
            // action, while the cancel slot shows the "yes" text and runs WatchStatusLoader.
            fragment.getString(R.string.unsubscribe) -> {
                // 取消订阅确认对话框
                val dialog = ConfirmDialog(
                    activity = fragment.requireActivity(),
                    titleText = null,
                    messageText = fragment.getString(R.string.unsubscribe_dialog_hint),
                    confirmBtnText = fragment.getString(R.string.unsubscribe_dialog_no),
                    onConfirm = null,
                    cancelBtnText = fragment.getString(R.string.unsubscribe_dialog_yes),
                    onCancel = WatchStatusLoader(fragment)
                )
                dialog.show()
            }
        }
    }
}
