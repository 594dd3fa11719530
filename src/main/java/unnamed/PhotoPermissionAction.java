/*
 * Zero-argument action on the captured MultiPickPhotosActivity. Mode 0 sets a pending permission
 * check and opens the system app-details settings page for this app. If nothing can show that
 * page, mode 0 reports the failure and closes the activity instead. Mode 1 finishes the activity
 * after its transition, and other modes throw NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.netease.gamechat.ui.my.MultiPickPhotosActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.base.ChatRoomBaseActivity;

public final class PhotoPermissionAction extends Lambda<Unit> implements Function0<Unit> {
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
            ((MultiPickPhotosActivity) $captured_local_variable$0).finishAfterTransition();
            return unit;
        }
        MultiPickPhotosActivity activity = (MultiPickPhotosActivity) $captured_local_variable$0;
        // Set before the settings page opens, so the flag is already in place when the user comes
        // back.
        activity.setPendingPermissionCheck(true);
        // The data URI package: plus this app's package name selects this app's own details page.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(268435456);
        // Resolving the intent first avoids the ActivityNotFoundException that startActivity
        // throws when no activity handles it.
        List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "packageManager.queryIntentActivities(intent, 0)");
        if (queryIntentActivities.size() == 0) {
            // With no settings page, the user sees a failure toast and the activity closes; the
            // pending flag set above stays true.
            activity.showFailToast("open setting page fail", 1);
            activity.finish();
        } else {
            activity.startActivity(intent);
        }
        return unit;
    }

    public PhotoPermissionAction(int i, Object obj) {
        super(0);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
