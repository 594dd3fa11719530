/*
 * Runs ChatRoomManager's start-game timeout handling, printing any exception instead of throwing
 * it.
 */
package app.chatroom.ui

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun startGameTimeoutCoroutine() {
    try {
        ChatRoomManager.onStartGameTimeout()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
