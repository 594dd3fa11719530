/*
 * Handles touches on the chat input. A press released within the long-press timeout posts a step
 * to the input's message queue, and that step calls gone() on the game list and resets the game
 * selector's padding and icon. Every event, whether a tap or not, is then passed to the input's
 * own onTouchEvent.
 */
package app.room.settings

import com.netease.gamechat.api.gone
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity

class ChatTouchListener2(private val activity: ChatActivity):View.OnTouchListener {

    /**
     * Set on each ACTION_DOWN and read on ACTION_UP to measure how long the press lasted.
     */
    var lastTouchDownTime = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when(event.action){
            MotionEvent.ACTION_DOWN ->{
                lastTouchDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP ->{
                // Example: with a 500 ms timeout, a 300 ms press closes the game list and a 700 ms
                // press leaves it open.
                if(System.currentTimeMillis() - lastTouchDownTime <= ViewConfiguration.getLongPressTimeout()){
                    val input = activity.findViewById<EditText>(R.id.input)
                    input.post {
                        activity.findViewById<RecyclerView>(R.id.gameList).gone()
                        activity.findViewById<ImageView>(R.id.selectGame).setPadding(0,0,0,0)
                        activity.findViewById<ImageView>(R.id.selectGame).setImageResource(R.mipmap.ic_select_game)
                    }
                }
            }
        }

        // Returning true stops v's own onTouchEvent, so the input's normal touch handling runs
        // only through this call.
        activity.findViewById<EditText>(R.id.input).onTouchEvent(event)

        return true
    }

}
