/*
 * Forwards the option list and flag to the fragment's onOptionsConfirmed, and does nothing while
 * that is null.
 */
package app.room.topic

import com.netease.gamechat.model.Option

class RoomOptionsCallback(private val fragment: ChooseRoomOptionsFragment) :
    (List<Option>, Boolean) -> Unit {
    override fun invoke(options: List<Option>, selected: Boolean) {
        fragment.onOptionsConfirmed?.invoke(options, selected)
    }
}
