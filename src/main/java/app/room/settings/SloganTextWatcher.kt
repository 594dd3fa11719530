/*
 * After each edit, updates the slogan length counter and forwards the text to the fragment's
 * onNameChanged.
 */
package app.room.settings

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.netease.gamechat.R

/**
 * Shows the slogan length and forwards the new text.
 */
class SloganTextWatcher(private val owner: RoomSettingFragment) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // No-op.
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // No-op.
    }

    override fun afterTextChanged(p0: Editable?) {
        // Shows the length over a fixed 20, e.g. "7/20", and a null Editable counts as 0. The
        // limit itself is not enforced here.
        owner.requireView().findViewById<TextView>(R.id.tvSloganTxtNum).text =
            StringBuilder().append(p0?.toString()?.length ?: 0)
                .append("/20").toString()
        // Null text is passed on as ""; nothing is sent when onNameChanged is null.
        owner.onNameChanged?.invoke(p0?.toString() ?: "")
    }
}
