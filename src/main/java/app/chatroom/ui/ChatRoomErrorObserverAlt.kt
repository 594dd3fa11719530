/*
 * On each ERROR Resource with a message, shows that message as a toast on the owner dialog's
 * activity; success and loading values are ignored.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.base.ChatRoomBaseActivity
import app.model.Resource
import app.model.Status

internal class ChatRoomErrorObserverAlt<T>(private val owner: StartGameDialog) : Observer<Resource<T>> {
    override fun onChanged(value: Resource<T>) {
        if (value.status == Status.ERROR) {
            value.message?.let {
                owner.activity.showToast(it)
            }
        }
    }
}
