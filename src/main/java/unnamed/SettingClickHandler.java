package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.AndroidVersionInfo;
import com.netease.gamechat.ui.common.WebViewActivity;
import com.netease.gamechat.ui.message.FeedbackActivity;
import com.netease.gamechat.ui.setting.SettingActivity;

import java.util.Objects;

import app.blacklist.ItemSelectHandler;
import app.blacklist.RateAppAction;
import app.base.ChatRoomBaseActivity;
import app.dev.dialog.TestServerConfig;
import app.room.widget.ActionSheetDialog;
import app.room.widget.ActionSheetItem;
import app.room.widget.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

/**
 * Shared handler for the settings screen's click listeners. switchId picks the action (0 to 5),
 * and activity must be a SettingActivity or the cast fails. Any other id reaches throw null, which
 * raises a NullPointerException.
 */
public final class SettingClickHandler extends Lambda implements Function1<View, Unit> {
    public final int switchId;
    public final Object activity;

    @Override
    public final Unit invoke(View value) {
        Unit unit = Unit.INSTANCE;
        int switchId = this.switchId;
        if (switchId == 0) {
            Intrinsics.checkNotNullParameter((View) value, "it");
            ((SettingActivity) activity).finish();
            return unit;
        } else if (switchId == 1) {
            Intrinsics.checkNotNullParameter((View) value, "it");
            // If no version info has been loaded yet, the click does nothing: no dialog and no
            // toast.
            AndroidVersionInfo info = SettingActivity.getViewModel((SettingActivity) activity).versionInfo;
            if (info != null) {
                // The running version is the fixed string "1.0.4". A negative result means the
                // server's latest is newer, so the upgrade dialog opens. Equal or older shows the
                // up-to-date toast.
                if (ApiService.Companion.compareVersion("1.0.4", info.latest) < 0) {
                    SettingActivity settingActivity = (SettingActivity) activity;
                    String tip = info.upgradeTip;
                    // the current version is at or below the forced-upgrade limit
                    boolean isForceUpdate = ApiService.Companion.compareVersion("1.0.4", info.upgradeRequiredIfLe) <= 0;
                    Objects.requireNonNull(settingActivity);
                    // The refuse label is only supplied when the upgrade is optional. A forced
                    // upgrade passes an empty string in its place.
                    String message = !isForceUpdate ? settingActivity.getString(com.netease.gamechat.R.string.refuse_it) : "";
                    Intrinsics.checkNotNullExpressionValue(message, "if (!isForceUpdate) getS…string.refuse_it) else \"\"");
                    String string = settingActivity.getString(com.netease.gamechat.R.string.discover_new_version);
                    String string2 = settingActivity.getString(com.netease.gamechat.R.string.now_upgrade);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.now_upgrade)");
                    // The forced flag from the check above travels with the confirm action, so
                    // both must come from the same comparison.
                    RateAppAction rateAction = new RateAppAction(settingActivity, isForceUpdate);
                    new ConfirmDialog(settingActivity, string, tip, string2, rateAction, message, null, false).show();
                } else {
                    SettingActivity settingActivity = (SettingActivity) activity;
                    String string3 = settingActivity.getString(com.netease.gamechat.R.string.current_is_new_version);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.current_is_new_version)");
                    ChatRoomBaseActivity.showToast(settingActivity, string3, 0, 2, null);
                }
            }
            return unit;
        } else if (switchId == 2) {
            Intrinsics.checkNotNullParameter((View) value, "it");
            SettingActivity settingActivity2 = (SettingActivity) activity;
            int defaultValue = SettingActivity.DEFAULT_VALUE;
            Objects.requireNonNull(settingActivity2);
            ActionSheetDialog.Companion companion = ActionSheetDialog.Companion;
            ActionSheetItem[] items = new ActionSheetItem[1];
            String title2 = settingActivity2.getString(com.netease.gamechat.R.string.loginOut);
            Intrinsics.checkNotNullExpressionValue(title2, "getString(R.string.loginOut)");
            items[0] = new ActionSheetItem(title2, true);
            // The action sheet holds one item, the logout entry. Its selection goes to
            // ItemSelectHandler, and the sheet is tagged "loginOutDialog" in the activity's
            // fragment manager.
            companion.newInstance(CollectionsKt.arrayListOf(items), new ItemSelectHandler(settingActivity2), null).show(settingActivity2.getSupportFragmentManager(), "loginOutDialog");
            return unit;
        } else if (switchId == 3) {
            Intrinsics.checkNotNullParameter((View) value, "it");
            SettingActivity settingActivity3 = (SettingActivity) activity;
            TestServerConfig config = TestServerConfig.INSTANCE;
            TestServerConfig.ServerHost serverHost = TestServerConfig.servers.get(config.readTestHost());
            String homeUrl;
            // The feedback page comes from the test server entry chosen by readTestHost. The fixed
            // URL is used when no entry matches or the entry has no feedback host.
            if (serverHost == null || (homeUrl = serverHost.feedBackHost) == null) {
                homeUrl = "https://support.service.example/html/feedback_list.html";
            }
            String string4 = settingActivity3.getString(com.netease.gamechat.R.string.feedback_txt);
            Intrinsics.checkNotNullParameter(settingActivity3, "from");
            Intent intent = new Intent(settingActivity3, FeedbackActivity.class);
            intent.putExtra("home_url", homeUrl);
            intent.putExtra("title", string4);
            settingActivity3.startActivity(intent);
            return unit;
        } else if (switchId == 4) {
            Intrinsics.checkNotNullParameter((View) value, "it");
            SettingActivity settingActivity4 = (SettingActivity) activity;
            // Both policy pages are fixed URLs, and their titles come from string resources.
            WebViewActivity.start(settingActivity4, "https://docs.service.example/doc/agreement.html", settingActivity4.getString(com.netease.gamechat.R.string.user_policy));
            return unit;
        } else if (switchId == 5) {
            Intrinsics.checkNotNullParameter((View) value, "it");
            SettingActivity settingActivity5 = (SettingActivity) activity;
            WebViewActivity.start(settingActivity5, "https://docs.service.example/doc/policy.html", settingActivity5.getString(com.netease.gamechat.R.string.privacy_policy));
            return unit;
        } else {
            throw null;
        }
    }

    public SettingClickHandler(int i, Object obj) {
        super(1);
        this.switchId = i;
        this.activity = obj;
    }
}
