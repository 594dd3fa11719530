/*
 * Observes the result of saving user info. The loading dialog is dismissed for every resource
 * emitted, then the resource goes to handleResult with UserInfoSaveHandler as its success
 * callback. That handler reaches the activity through this observer.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.my.EditingUserInfoActivity

/**
 * 用户信息更新观察者
 * 
 * 监听用户信息更新的 LiveData，成功后交给 UserInfoSaveHandler 处理。
 * 
 * @param activity 正在编辑用户信息的 Activity
 */
class UserInfoChangeObserver(
    val activity: EditingUserInfoActivity
) : Observer<Resource<UserInfo>> {
    
    override fun onChanged(resource: Resource<UserInfo>) {
        // 隐藏加载对话框
        activity.dismissLoadingDialog()
        
        // 处理资源结果
        resource.handleResult(onSuccess = UserInfoSaveHandler(this))
    }
}
