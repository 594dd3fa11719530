/*
 * Shared no-op callback whose invoke does nothing and returns Unit.
 */
package app.chatroom.ui

object EmptyAction : Function0<Unit> {
    override fun invoke() {
        return
    }
}
