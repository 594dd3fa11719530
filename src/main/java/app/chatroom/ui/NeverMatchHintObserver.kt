/*
 * Shows the never-matching hint toast on the handler's fragment when the action succeeds; errors
 * and loading are ignored.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R

class NeverMatchHintObserver(private val owner: DontMatchClickHandler): Observer<Resource<Any?>> {
    override fun onChanged(it: Resource<Any?>) {
        if (it.status == Status.SUCCESS) {
            owner.fragment.run { showSucceedToast(getString(R.string.never_matching_the_user_hint)) }
        }
    }
}
