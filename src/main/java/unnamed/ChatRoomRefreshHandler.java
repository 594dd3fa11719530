/*
 * Runs a no-argument callback that asks the chat room view model to check the status of the room
 * the activity currently holds. The id given to the constructor picks the branch, and ids 0 and 1
 * do the same work. The stored object must be a ChatRoomActivity, or the cast fails with a
 * ClassCastException when the callback runs.
 */
package unnamed;

import com.netease.gamechat.model.RoomDetail;
import com.netease.gamechat.ui.chatroom.ChatRoomActivity;

import app.chatroom.ui.ChatRoomViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatRoomRefreshHandler extends Lambda<Unit> implements Function0<Unit> {
    public final int switchId;
    public final Object activity;

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int switchId2 = this.switchId;
        if (switchId2 == 0) {
            ChatRoomViewModel viewModel = ((ChatRoomActivity) activity).getChatRoomViewModel();
            RoomDetail roomDetail = ((ChatRoomActivity) activity).getRoom();
            // The room must be set before this runs, or checkNotNull throws before any refresh
            // is requested.
            Intrinsics.checkNotNull(roomDetail);
            viewModel.checkRoomStatus(roomDetail.getRoomId());
            return unit;
        } else if (switchId2 == 1) {
            ChatRoomViewModel viewModel2 = ((ChatRoomActivity) activity).getChatRoomViewModel();
            RoomDetail roomDetail2 = ((ChatRoomActivity) activity).getRoom();
            Intrinsics.checkNotNull(roomDetail2);
            viewModel2.checkRoomStatus(roomDetail2.getRoomId());
            return unit;
        } else {
            // Any id other than 0 or 1 throws a NullPointerException, because throwing null does
            // so.
            throw null;
        }
    }

    /**
     * super(0) gives the Kotlin lambda an arity of zero, matching Function0.
     */
    public ChatRoomRefreshHandler(int i, Object obj) {
        super(0);
        this.switchId = i;
        this.activity = obj;
    }
}
