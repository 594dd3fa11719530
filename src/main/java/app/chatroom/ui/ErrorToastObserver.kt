/*
 * Shows a toast with the message of any ERROR resource that has a message, on the owner dialog's
 * activity.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status

/**
 * 统一处理请求失败时的错误提示
 */
class ErrorToastObserver(
    private val owner: StartGameDialog
) : Observer<Resource<*>> {
    override fun onChanged(t: Resource<*>) {
        if (t.status == Status.ERROR) {
            t.message?.let {
                owner.activity.showToast(it)
            }
        }
    }
}
