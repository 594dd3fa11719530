/*
 * On click, runs the panel's emptyAction if one is set, and ignores the clicked view.
 */
package app.room.topic

import android.view.View

class ChooseRoomClickListener(private val panel: RoomOptionalsFragment) :
    (View) -> Unit {
    override fun invoke(v: View) {
        panel.emptyAction?.invoke()
    }
}
