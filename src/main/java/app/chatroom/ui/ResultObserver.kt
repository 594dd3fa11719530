/*
 * Observer that reloads the user card's blacklist impressions when a Resource emits SUCCESS; other
 * statuses are ignored, and any non-Resource value fails the cast.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status

/**
 * @param fragment 当前用户名片的Fragment
 */
class ResultObserver<T>(private val fragment: UserCardDialog) : Observer<T?> {
    override fun onChanged(t: T?) {
        val result = t as Resource<*>
        if (result.status == Status.SUCCESS) {
            fragment.loadBlackImpressions()
        }
    }
}
