/*
 * Text watcher for the nickname field. After each edit it copies the text into the editing
 * screen's view model and then refreshes the finish button, so the button is evaluated against the
 * stored value.
 */
package app.bind.adapter

import android.text.Editable
import android.text.TextWatcher
import com.netease.gamechat.ui.my.EditingUserInfoActivity

/**
 * 编辑个人信息页面的输入框文本监听器
 * 
 * 实时更新 ViewModel 中的值，并触发完成按钮状态更新。
 * 
 * @param activity 正在编辑用户信息的 Activity
 */
class NicknameTextWatcher(
    private val activity: EditingUserInfoActivity
) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        
        EditingUserInfoActivity.getViewModel(activity).nickname = text
        
        // 更新完成按钮状态
        activity.updateFinishButton()
    }
}
