/*
 * On any touch of the chat, hides the soft keyboard if it is showing. It also calls gone() on the
 * game list and resets the select-game button's padding and icon.
 */
package app.room.settings

import com.netease.gamechat.api.gone
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity

/**
 * Closes the keyboard and the game list when the chat is touched.
 */
class ChatTouchListener(private val activity: ChatActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (activity.isKeyboardShown) {
            activity.hideSoftKeyboard(activity.findViewById<EditText>(R.id.input))
        }

        activity.findViewById<RecyclerView>(R.id.gameList).gone()
        activity.findViewById<ImageView>(R.id.selectGame).setPadding(0, 0, 0, 0)
        activity.findViewById<ImageView>(R.id.selectGame)
            .setImageResource(R.mipmap.ic_select_game)
        // Returning false leaves the event unconsumed, so the touched view still gets it for
        // scrolling and clicks.
        return false
    }
}
