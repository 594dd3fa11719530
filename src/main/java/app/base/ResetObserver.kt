/*
 * Has the owning activity refresh its chat room view each time a Boolean value is emitted.
 */
package app.base

import androidx.lifecycle.Observer

class ResetObserver<T>(val owner: ChatRoomBaseActivity) : Observer<T> {
    override fun onChanged(originT: T) {
        val reset = originT as Boolean
        val width = ChatRoomBaseActivity.savedTranslationX
        owner.updateChatRoomView()
    }
}
