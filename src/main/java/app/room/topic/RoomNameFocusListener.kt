/*
 * Hides the keyboard once the field loses focus. The view must be an EditText, or the cast throws.
 */
package app.room.topic

import android.view.View
import android.widget.EditText

class RoomNameFocusListener(private val fragment: ChooseRoomOptionsFragment) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            fragment.hideKeyboard(v as EditText)
        }
    }
}
