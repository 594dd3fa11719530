package app.base

import android.widget.FrameLayout
import androidx.lifecycle.Observer

class RoomCloseObserver<T>(private val activity: ChatRoomBaseActivity) : Observer<T> {
    /**
     * Any emission, whatever its value, removes the floating view from this activity.
     */
    override fun onChanged(t: T) {
        // Detach the floating chat room view from the content root
        activity.chatRoomView?.let {
            val rootView = activity.findViewById<FrameLayout>(android.R.id.content)
            rootView?.removeView(it)
        }
        activity.chatRoomView = null
    }
}
