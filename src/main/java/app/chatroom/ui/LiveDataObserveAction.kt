package app.chatroom.ui

class LiveDataObserveAction(private val holder: ExitRoomContext) : () -> Unit {
    override fun invoke() {
        // holder.outer is the lifecycle owner, so delivery stops when it is destroyed.
        holder.outer.viewModel.load(holder.item.id).observe(holder.outer, ShareInviteObserver3(this@LiveDataObserveAction))
    }
}
