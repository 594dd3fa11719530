/*
 * Scrolls the chat screen to the bottom with the false flag, then makes the gameList view visible.
 */
package app.room.settings

import com.netease.gamechat.api.visible
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity

class GameListRefresher(private val owner: ChatActivity) : () -> Unit {

    override fun invoke() {
        owner.scrollToBottom(false)
        owner.findViewById<RecyclerView>(R.id.gameList).visible()
    }

}
