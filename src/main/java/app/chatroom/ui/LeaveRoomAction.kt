/*
 * Exits the non-null current room through the view model, then finishes the activity.
 */
package app.chatroom.ui

class LeaveRoomAction(private val outer: FollowRecommendAction) : Function0<Unit> {
    override fun invoke() {
        outer.parent.owner.apply {
            chatRoomViewModel.exitRoom(room!!)
            finish()
        }
    }
}
