/*
 * Keeps the report screen in step with its description field. After each edit it shows the
 * character count out of 500, stores the text in the view model's reportId, and then refreshes the
 * submit button.
 */
package app.bind.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.ReportActivity

/**
 * 举报内容输入监听器
 * 
 * 监听用户在举报文本框中的输入，更新字数提示和提交按钮状态。
 * 仅处理 afterTextChanged，其他方法为空实现。
 */
class ReportTextWatcher(
    private val activity: ReportActivity
) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    
    override fun afterTextChanged(s: Editable?) {
        val tvTxtNum = activity.findViewById<TextView>(R.id.tvTxtNum)
        // A null Editable is shown as length 0. The counter only displays the limit and does not
        // cut input short.
        tvTxtNum.text = StringBuilder()
            .append(s?.length ?: 0)
            .append("/500")
            .toString()
        
        val viewModel = activity.mViewModel
        viewModel.reportId = s?.toString() ?: ""
        
        activity.updateCommitButton()
    }
}
