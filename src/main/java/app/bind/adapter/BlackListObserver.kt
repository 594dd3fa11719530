package app.bind.adapter

import app.common.showSucceedToast
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import androidx.lifecycle.Observer

class BlackListObserver<T>(val host: RefreshUserInfoAction) : Observer<T> {
    override fun onChanged(value: T) {
        // Only SUCCESS shows the already_pull_black toast. Other statuses are ignored.
        if ((value as Resource<*>).status == Status.SUCCESS) {
            val fragment = host.fragment
            val message = fragment.getString(R.string.already_pull_black)
            fragment.showSucceedToast(message)
        }
    }
}
