/*
 * Click callback shared by several controls of the captured EditingUserInfoActivity, with the mode
 * fixed at construction. Mode 0 starts photo picking with the view model's temporary photo URI,
 * and mode 1 calls fetchUserInfo. Modes 2 and 3 log and report a gender_select_click event, then
 * select value 1 or 2. Mode 4 handles leaving the screen, and any other mode throws
 * NullPointerException. Every mode first checks that the clicked view is non-null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.netease.gamechat.ui.my.EditingUserInfoActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.room.widget.ConfirmDialog;
import app.bind.adapter.AvatarUploadViewModel;
import app.common.util.AppLogger;

public final class EditUserInfoClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object $captured_local_variable$0;
    /**
     * 0 to 4, fixed at construction; it picks one branch in invoke.
     */
    public final int $switching_field;

    @Override
    public final Unit invoke(View obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        if (i2 != 4) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter((View) obj, "it");
                        Button button = (QMUIRoundButton) ((EditingUserInfoActivity) $captured_local_variable$0).getViewById(com.netease.gamechat.R.id.btnFinish);
                        Intrinsics.checkNotNullExpressionValue(button, "btnFinish");
                        // With btnFinish disabled, the activity finishes at once with no prompt.
                        if (button.isEnabled()) {
                            // Unsaved changes: ask before leaving
                            Activity activity = (EditingUserInfoActivity) $captured_local_variable$0;
                            String message = activity.getString(com.netease.gamechat.R.string.save_hint_msg);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.save_hint_msg)");
                            String saveText = activity.getString(com.netease.gamechat.R.string.save);
                            Intrinsics.checkNotNullExpressionValue(saveText, "getString(R.string.save)");
                            // The confirm button gets EditUserInfoClickHandler2 mode 0 and the cancel
                            // button mode 1.
                            EditUserInfoClickHandler2 saveAction = new EditUserInfoClickHandler2(0, activity);
                            String cancelText = activity.getString(com.netease.gamechat.R.string.cancel);
                            EditUserInfoClickHandler2 cancelAction = new EditUserInfoClickHandler2(1, activity);
                            // The dialog is shown and this callback returns at once; what happens
                            // next depends only on the two EditUserInfoClickHandler2 actions.
                            new ConfirmDialog(activity, null, message, saveText, saveAction, cancelText, cancelAction, false).show();
                        } else {
                            ((EditingUserInfoActivity) $captured_local_variable$0).finish();
                        }
                        return unit;
                    }
                    // Mode 3 path: identical to mode 2 below except for the selection value it
                    // passes.
                    View view = (View) obj;
                    Intrinsics.checkNotNullParameter(view, "it");
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "it.context");
                    // The check on the literal event id cannot fail; only a null context would
                    // stop the report.
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter("gender_select_click", "eventId");
                    AppLogger.INSTANCE.info("[report event] eventId gender_select_click params null");
                    // Reports the event with the clicked view's context and no parameters, after
                    // logging the same event id locally.
                    MobclickAgent.onEvent(context, "gender_select_click");
                    // Selection value 2 for this mode; mode 2 passes 1.
                    EditingUserInfoActivity.updateGenderSelection((EditingUserInfoActivity) $captured_local_variable$0, 2);
                    return unit;
                }
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                Context context2 = view2.getContext();
    
                Intrinsics.checkNotNullExpressionValue(context2, "it.context");
                Intrinsics.checkNotNullParameter(context2, "context");
                Intrinsics.checkNotNullParameter("gender_select_click", "eventId");
                AppLogger.INSTANCE.info("[report event] eventId gender_select_click params null");
                MobclickAgent.onEvent(context2, "gender_select_click");
                // Selection value 1 for mode 2; the log and event steps are the same as mode 3.
                EditingUserInfoActivity.updateGenderSelection((EditingUserInfoActivity) $captured_local_variable$0, 1);
                return unit;
            } else {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // Mode 1 path: only the view check, then the fetch.
                EditingUserInfoActivity.fetchUserInfo((EditingUserInfoActivity) $captured_local_variable$0);
                return unit;
            }
        }
        Intrinsics.checkNotNullParameter((View) obj, "it");
        // Mode 0 path: the view model's temporary photo URI is passed to pickPhoto together with
        // the activity.
        AvatarUploadViewModel avatarViewModel = EditingUserInfoActivity.getViewModel((EditingUserInfoActivity) $captured_local_variable$0);
        avatarViewModel.pickPhoto((EditingUserInfoActivity) $captured_local_variable$0, avatarViewModel.getMTempPhotoUri());
        return unit;
    }

    public EditUserInfoClickHandler(int i, Object obj) {
        super(1);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
