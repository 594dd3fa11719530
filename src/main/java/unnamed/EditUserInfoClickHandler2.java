/*
 * Holds a no-argument callback for the user info editing screen: id 0 reloads the user info
 * through the activity's static fetch method, and id 1 closes the activity.
 */
package unnamed;

import com.netease.gamechat.ui.my.EditingUserInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditUserInfoClickHandler2 extends Lambda<Unit> implements Function0<Unit> {
    public final int switchId;
    public final Object activity;

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int switchId2 = this.switchId;
        if (switchId2 == 0) {
            EditingUserInfoActivity.fetchUserInfo((EditingUserInfoActivity) activity);
            return unit;
        } else if (switchId2 == 1) {
            ((EditingUserInfoActivity) activity).finish();
            return unit;
        } else {
            // Any other id throws a NullPointerException when the callback is invoked.
            throw null;
        }
    }

    public EditUserInfoClickHandler2(int i, Object obj) {
        // super(0) sets the lambda's arity to zero, matching Function0.
        super(0);
        this.switchId = i;
        this.activity = obj;
    }
}
