/*
 * Handles clicks in the share dialog, taking the clicked view as the single argument. Id 0 only
 * dismisses the dialog. Id 1 logs an invite event, reports a share click with type friend through
 * MobclickAgent, and dismisses the dialog. When the view model has a room id, it then opens the
 * group chat launch dialog for that room's topic in the host activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import analytics.AnalyticsReporter;
import app.common.util.AppLogger;
import app.room.settings.LaunchGroupChatDialog;
import app.room.settings.ShareDialogFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.DialogFragment;
import kotlin.collections.MapsKt;

public final class InviteDialogClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int switchId;
    public final Object dialog;

    @Override
    public final Unit invoke(View obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.switchId;
        if (i == 0) {
            Intrinsics.checkNotNullParameter((View) obj, "it");
            ((ShareDialogFragment) this.dialog).dismiss();
            return unit;
        } else if (i == 1) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            // The invite event goes to the app's own reporter with null parameters; the
            // MobclickAgent report below is first written to AppLogger, so each report also shows
            // in the log.
            AnalyticsReporter.INSTANCE.logEvent2("invite", null);
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            // The report carries one parameter, type=friend.
            Map params = MapsKt.mapOf(new Pair<>("type", "friend"));
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter("room_share_click", "eventId");
            AppLogger.INSTANCE.info("[report event] eventId room_share_click params " + params);
            MobclickAgent.onEventObject(context, "room_share_click", params);
            ((ShareDialogFragment) this.dialog).dismiss();
            String str = ((ShareDialogFragment) this.dialog).getViewModel().getRoomId();
            // Without a room id the click ends after reporting and dismissing.
            if (str != null) {
                DialogFragment newInstance = LaunchGroupChatDialog.Companion.newInstance(((ShareDialogFragment) this.dialog).getViewModel().getTopicInfo(), str);
                // requireActivity throws IllegalStateException if the dialog fragment is no longer
                // attached; the new dialog is shown through the host activity's fragment manager
                // with an empty tag.
                FragmentActivity requireActivity = ((ShareDialogFragment) this.dialog).requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                newInstance.show(requireActivity.getSupportFragmentManager(), "");
            }
            return unit;
        } else {
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public InviteDialogClickHandler(int i, Object obj) {
        // super(1) gives the lambda one argument, the clicked view; the stored object must be a
        // ShareDialogFragment.
        super(1);
        this.switchId = i;
        this.dialog = obj;
    }
}
