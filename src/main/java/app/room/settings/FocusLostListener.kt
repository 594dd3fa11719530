package app.room.settings

import android.view.View
import android.widget.EditText

/**
 * Hides the keyboard when the edit text loses focus.
 */
class FocusLostListener(private val owner: RoomSettingFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // The listener must be set only on an EditText; other views throw ClassCastException.
            owner.hideKeyboard((v as EditText))
        }
    }
}
