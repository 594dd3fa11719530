/*
 * Forwards the options and flag to the panel's selectionListener, and does nothing while that is
 * unset.
 */
package app.room.topic

import com.netease.gamechat.model.Option

class RoomOptionsSelectedCallback(private val panel: RoomOptionalsFragment) :
    (List<Option>, Boolean) -> Unit {

    override fun invoke(options: List<Option>, selected: Boolean) {
        panel.selectionListener?.invoke(options, selected)
    }
}
