/*
 * Keyboard callback: it records on the activity whether the keyboard is shown, and smoothly
 * scrolls the chat to the bottom when the keyboard opens.
 */
package app.room.settings

import com.netease.gamechat.ui.message.ChatActivity

class ChatTypingHandler(private val activity: ChatActivity) : (Boolean, Int) -> Unit {

    override fun invoke(isShowing: Boolean, keyboardHeight: Int) {
        activity.isKeyboardShown = isShowing
        if (isShowing) {
            activity.scrollToBottom(smooth = true)
        }
    }

}
