package app.room.settings

import com.netease.gamechat.api.visible
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R

class GameListRefresher(private val action: ChatGameListAction) : () -> Unit {

    override fun invoke() {
        val owner = action.activity
        // Scrolls without animation before the game list is made visible.
        owner.scrollToBottom(false)
        owner.findViewById<RecyclerView>(R.id.gameList).visible()
    }

}
