/*
 * Loads user info for accountId and, if any user comes back, updates the first user's mute state
 * from isFollowed being 1; errors are printed.
 */
package app.chatroom.ui

suspend fun fetchUserInfo(repository: ChatRoomViewModel, accountId: String) {
    try {
        repository.apiService.jalnoliaUserInfoList(accountId).await()
            .body()?.data?.users?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                ChatRoomManager.updateMemberMute(it.id, it.isFollowed == 1)
            }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
