/*
 * Called as a no-argument function, it refreshes the options in the host activity's option chooser
 * fragment.
 */
package app.room.topic

/**
 *
 * 选择房间选项
 *
 */
class ShowRoomOptionsAction(private val host: CreateRoomBindAction) : Function0<Unit> {
    override fun invoke() {
        val fragment = host.activity.chooseRoomOptionsFragment
        fragment.refreshOptions()
    }
}
