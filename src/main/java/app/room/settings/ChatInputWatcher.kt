/*
 * Swaps the chat input's trailing button as the text changes. On each edit it reads the input
 * field's current text. When that text is empty after trimming, it calls visible() on the picture
 * picker and gone() on the send button; otherwise it does the reverse.
 */
package app.room.settings

import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity

class ChatInputWatcher(private val activity: ChatActivity):TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val input = activity.findViewById<EditText>(R.id.input)
        val inputText = input.text.toString()

        // Whitespace-only text such as "   " trims to empty, so it keeps the picture picker
        // showing and not send.
        if(TextUtils.isEmpty(inputText.trim())) {
            activity.findViewById<ImageView>(R.id.selectPic).visible()
            activity.findViewById<ImageView>(R.id.send).gone()
        }else{
            activity.findViewById<ImageView>(R.id.send).visible()
            activity.findViewById<ImageView>(R.id.selectPic).gone()
        }
    }
}
