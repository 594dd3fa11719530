/*
 * Mirrors the signature field into the editing view model after each edit and refreshes the finish
 * button. It also updates the character counter out of 50 and logs a "status" analytics event on
 * every change.
 */
package app.bind.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import analytics.AnalyticsReporter
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.EditingUserInfoActivity

/**
 * 个性签名输入框文本监听器
 * 
 * 用于监听用户在编辑个人信息页面（EditingUserInfoActivity）中输入个性签名时的内容变化，
 * 实时更新 ViewModel 中的值、字数提示，并触发完成按钮状态更新。
 * 
 * @param activity 正在编辑用户信息的 Activity
 */
class SignatureTextWatcher(
    private val activity: EditingUserInfoActivity
) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        
        EditingUserInfoActivity.getViewModel(activity).signature = text

        // 更新完成按钮状态
        activity.updateFinishButton()

        // 更新字数提示
        val tvSignatureNum = activity.findViewById<TextView>(R.id.tvSignatureNum)
        // The counter only displays the text length over 50. Nothing in this watcher limits how
        // much can be typed.
        tvSignatureNum.text = StringBuilder()
            .append(text.length)
            .append("/50")
            .toString()
        
        activity.updateFinishButton()
        
        // 上报状态变更事件
        AnalyticsReporter.logEvent2("status")
    }
}
