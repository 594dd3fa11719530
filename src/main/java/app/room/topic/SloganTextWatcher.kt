/*
 * Keeps a counter of the field's length in step with its text, and passes the new text to the
 * fragment's onRoomNameChanged after every change.
 */
package app.room.topic

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.netease.gamechat.R

class SloganTextWatcher(private val fragment: ChooseRoomOptionsFragment) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val tvSloganTxtNum = fragment.requireView().findViewById<TextView>(R.id.tvSloganTxtNum)
        // Counts UTF-16 chars, so "hello" shows "5/20". Null text shows "0/20", and an empty
        // string is forwarded.
        tvSloganTxtNum.text = "${s?.toString()?.length ?: 0}/20"
        fragment.onRoomNameChanged?.invoke(s?.toString() ?: "")
    }
}
