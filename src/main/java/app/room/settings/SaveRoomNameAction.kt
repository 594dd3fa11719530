/*
 * Hides the soft keyboard for the room name field of the RoomSettingFragment.
 */
package app.room.settings

import android.widget.EditText
import com.netease.gamechat.R

class SaveRoomNameAction(val fragment: RoomSettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.hideKeyboard(fragment.requireView().findViewById<EditText>(R.id.etRoomName))
    }
}
