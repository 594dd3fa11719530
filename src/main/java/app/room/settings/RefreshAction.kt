/*
 * No-argument callback that calls refresh on repository's this$0.
 */
package app.room.settings

class RefreshAction(
    private val repository: RefreshCallback
): Function0<Unit> {
    override fun invoke(): Unit = repository.`this$0`.refresh()
}
