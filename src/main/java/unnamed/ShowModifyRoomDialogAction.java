/*
 * Both modes read the room from the captured activity when invoked, so they act on whatever room
 * it holds at that moment. Any mode other than 0 or 1 throws NullPointerException.
 */
package unnamed;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.RoomDetail;
import com.netease.gamechat.ui.my.ReportActivity;
import com.netease.gamechat.ui.chatroom.ChatRoomActivity;

import androidx.core.os.BundleKt;

import app.room.settings.RoomSettingDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Mode 0 opens the room settings dialog, mode 1 starts the report screen; the captured object must
 * be the ChatRoomActivity of the room.
 */
public final class ShowModifyRoomDialogAction extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
    public final Object $captured_local_variable$0;
    public final int $switching_field;

    @Override
    public final Unit invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                throw null;
            }
            ChatRoomActivity host = (ChatRoomActivity) $captured_local_variable$0;
            // Only the room id varies; the other three arguments are fixed for every call.
            ReportActivity.Companion.start(host, host.getRoom().getRoomId(), 2, -1, false);
            return unit;
        }
    
        // getRoom must not return null, since the parameter check below fails otherwise.
        RoomDetail $room_detail = ((ChatRoomActivity) $captured_local_variable$0).getRoom();
    
        Intrinsics.checkNotNullParameter($room_detail, "detail");
        // The dialog receives the room only as this JSON string, stored under the EXTRA_INFO key.
        String s = ApiService.Companion.toJson($room_detail);
        RoomSettingDialog dialog = new RoomSettingDialog();
        dialog.setArguments(BundleKt.bundleOf(new Pair<>("EXTRA_INFO", s)));
        // Shown through the activity's fragment manager under the tag ModifyRoomSettingDialog.
        dialog.show(((ChatRoomActivity) $captured_local_variable$0).getSupportFragmentManager(), "ModifyRoomSettingDialog");
        return unit;
    }

    public ShowModifyRoomDialogAction(int i, Object obj) {
        super(0);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
