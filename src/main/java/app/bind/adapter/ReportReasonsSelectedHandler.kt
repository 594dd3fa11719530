/*
 * Keeps only the integer IDs of the chosen report reasons, dropping their labels, and stores them
 * in the report view model. It then refreshes the submit button so the button sees the new list.
 */
package app.bind.adapter

import com.netease.gamechat.ui.my.ReportActivity

/**
 * 举报原因选择完成回调处理器
 * 
 * 用户完成选择后，更新视图模型中的选中原因 ID 列表，
 * 并刷新提交按钮状态。
 */
class ReportReasonsSelectedHandler(
    private val activity: ReportActivity
) : (List<Pair<Int, String>>) -> Unit {
    
    override fun invoke(selectedReasons: List<Pair<Int, String>>) {
        val viewModel = activity.mViewModel
        viewModel.selectedIds = selectedReasons.map { it.first }
        activity.updateCommitButton()
    }
}
