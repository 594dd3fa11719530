/*
 * Drives the user card's loading dialog from a Resource stream. It shows the dialog while loading
 * and hides it once loading ends, closing the card with a toast on success or toasting the error.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R

class LoadingStateObserver<T>(private val host: UserCardLoadAction) : Observer<T> {

    override fun onChanged(value: T) {
        val resource = value as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                host.dialog.mLoadingDialog.dismiss()
                host.dialog.dismiss()
                host.dialog.showSucceedToast(host.dialog.getString(R.string.removed_room))
            }
            Status.LOADING -> {
                host.dialog.mLoadingDialog.show()
            }
            Status.ERROR -> {
                host.dialog.mLoadingDialog.dismiss()
                // A null error message leaves only the loading dialog hidden.
                resource.message?.let {
                    host.dialog.showFailToast(it)
                }
            }
        }
    }
}
