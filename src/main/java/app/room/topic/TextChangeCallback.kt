/*
 * Passes the changed text on to the panel's removeAction, if one is set.
 */
package app.room.topic

class TextChangeCallback(private val panel: RoomOptionalsFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        panel.removeAction?.invoke(text)
    }
}
