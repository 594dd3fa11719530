/*
 * Moves focus to the room name field, and it needs the fragment's view to exist when it runs.
 */
package app.room.topic

import android.widget.EditText
import com.netease.gamechat.R

class FocusRoomNameRunnable (private val fragment: ChooseRoomOptionsFragment): Runnable {
    override fun run() {
        fragment.requireView().findViewById<EditText>(R.id.etRoomName).requestFocus()
    }
}
