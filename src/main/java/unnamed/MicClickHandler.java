/*
 * Click callback for a MicListAdapter2 item. Mode 0 calls the adapter's add-rank callback with no
 * argument, while modes 1 and 2 both pass the captured user, cast to MicInfo, to the item click
 * callback. Other modes throw NullPointerException. Both callbacks are read from the adapter at
 * click time, so whichever callback the adapter holds then is the one invoked.
 */
package unnamed;

import android.view.View;

import app.chatroom.adapter.MicListAdapter2;

import com.netease.gamechat.im.model.MicInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MicClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object $captured_local_variable$0;
    public final int $switching_field;
    /**
     * Used only by modes 1 and 2; mode 0 never casts it, so there it may hold any value.
     */
    public final Object $user;

    @Override
    public final Unit invoke(View obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    throw null;
                }
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ((MicListAdapter2) $captured_local_variable$0).getItemClickCallback().invoke((MicInfo) $user);
                return unit;
            }
            Intrinsics.checkNotNullParameter((View) obj, "it");
            ((MicListAdapter2) $captured_local_variable$0).getItemClickCallback().invoke((MicInfo) $user);
            return unit;
        }
        Intrinsics.checkNotNullParameter((View) obj, "it");
        ((MicListAdapter2) $captured_local_variable$0).getAddRankClickCallback().invoke();
        return unit;
    }

    public MicClickHandler(int i, Object obj, Object user) {
        super(1);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
        this.$user = user;
    }
}
