/*
 * Shared click handlers that open a screen from the clicked view's context. Kind 0 (first) starts
 * SettingActivity and kind 1 (second) starts EditingUserInfoActivity; any other kind throws
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.gamechat.ui.my.EditingUserInfoActivity;
import com.netease.gamechat.ui.setting.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsClick extends Lambda<Unit> implements Function1<View, Unit> {
    public static final SettingsClick first = new SettingsClick(0);
    public static final SettingsClick second = new SettingsClick(1);
    public final int kind;

    public SettingsClick(int i) {
        super(1);
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            Intrinsics.checkNotNullParameter(view, "it");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            Intrinsics.checkNotNullParameter(context, "context");
            // The intent has no flags, so this relies on the view's context being an activity;
            // Android otherwise requires FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, SettingActivity.class));
        } else if (i != 1) {
            // Only kinds 0 and 1 are handled here; any other kind throws.
            throw null;
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            Context context2 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "it.context");
            Intrinsics.checkNotNullParameter(context2, "context");
            context2.startActivity(new Intent(context2, EditingUserInfoActivity.class));
        }
        return Unit.INSTANCE;
    }
}
