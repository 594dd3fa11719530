package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.netease.gamechat.R;
import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.UserInfo;

import java.util.ArrayList;

import app.di.AppInjector;
import app.login.UserSession;
import app.bind.adapter.MoreActionClickHandler;
import app.bind.adapter.UserProfileFragment;
import app.core.client.ui.profile.UserProfileViewModel;
import app.room.settings.ShareDialogFragment;
import app.room.widget.ActionSheetDialog;
import app.room.widget.ActionSheetItem;
import app.common.util.SharedPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import androidx.lifecycle.MutableLiveData;

/**
 * Click lambda for a UserProfileFragment: id 0 closes the activity, id 1 opens the more-action
 * sheet, id 2 opens the share dialog.
 */
public final class PullBlackMenuClickHandler extends Lambda implements Function1<View, Unit> {
    public final Object target;
    public final int id;

    public PullBlackMenuClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(View view) {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i == 0) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            ((UserProfileFragment) this.target).requireActivity().finish();
            return unit;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
            UserProfileViewModel userProfileViewModel = userProfileFragment.mViewModel;
            // An unset mViewModel throws an uninitialized-property error instead of opening the
            // sheet.
            if (userProfileViewModel != null) {
                Integer num = userProfileViewModel.getUserInfo().isBlacklisted;
                // A null isBlacklisted counts as 0.
                int intValue = num != null ? num.intValue() : 0;
                ArrayList arrayList = new ArrayList();
                // pullBlack appears only when the value is 0; reportAndPullBlack is always added.
                if (intValue == 0) {
                    String string = userProfileFragment.getString(R.string.pullBlack);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.pullBlack)");
                    arrayList.add(new ActionSheetItem(string, false));
                }
                String string2 = userProfileFragment.getString(R.string.reportAndPullBlack);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.reportAndPullBlack)");
                arrayList.add(new ActionSheetItem(string2, false));
                UserProfileViewModel userProfileViewModel2 = userProfileFragment.mViewModel;
                if (userProfileViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                } else {
                    Integer subscribeStatus;
                    // unsubscribe goes first, and only when subscription is enabled and
                    // subscribeStatus is 1. Not blacklisted and subscribed gives [unsubscribe,
                    // pullBlack, reportAndPullBlack]. Blacklisted and not subscribed gives
                    // [reportAndPullBlack].
                    if (userProfileViewModel2.subscriptionEnabled
                            && (subscribeStatus = userProfileViewModel2.getUserInfo().subscribeStatus) != null
                            && subscribeStatus.intValue() == 1) {
                        String string3 = userProfileFragment.getString(R.string.unsubscribe);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.unsubscribe)");
                        arrayList.add(0, new ActionSheetItem(string3, false));
                    }
                }
                // The handler gets the same blacklist value that decided which items are present.
                MoreActionClickHandler moreActionClickHandler = new MoreActionClickHandler(userProfileFragment, arrayList, intValue);
                Intrinsics.checkNotNullParameter(arrayList, "items");
                Intrinsics.checkNotNullParameter(moreActionClickHandler, "itemClickCallback");
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog();
                Bundle bundle = new Bundle();
                // Items travel in the arguments bundle, while the callback is set as a field on
                // the dialog.
                bundle.putParcelableArrayList("items", arrayList);
                actionSheetDialog.setArguments(bundle);
                Intrinsics.checkNotNullParameter(moreActionClickHandler, "itemClickCallback");
                actionSheetDialog.setItemClickCallback(moreActionClickHandler);
                actionSheetDialog.show(userProfileFragment.getChildFragmentManager(), "PullBlackOrReportDialog");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
            return unit;
        } else if (i == 2) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            Fragment fragment = (UserProfileFragment) this.target;
            String name = null;
            Object[] args = new Object[1];
            // Lazily restore the cached user info from preferences
            if (UserSession.userInfoLiveData == null) {
                String json = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                MutableLiveData liveData = new MutableLiveData<>();
                // A blank or missing stored json leaves the live data without a value. It is still
                // assigned, so later clicks skip this restore.
                if (!StringsKt.isBlank(json)) {
                    liveData.setValue(ApiService.Companion.fromJson(json, UserInfo.class));
                }
                UserSession.userInfoLiveData = liveData;
            }
            LiveData userInfoLiveData = UserSession.userInfoLiveData;
            if (userInfoLiveData != null) {
                UserInfo userInfo = (UserInfo) userInfoLiveData.getValue();
                if (userInfo != null) {
                    name = userInfo.name;
                }
            }
            // With no cached user info, a null name is passed as the format argument.
            args[0] = name;
            String string = fragment.getString(R.string.share_invite_user_for_follow, args);
            Intrinsics.checkNotNullExpressionValue(string, "getString(\n             \u2026re.userInfo?.value?.name)");
            ShareDialogFragment.Companion.newInstance$default(ShareDialogFragment.Companion, 1001, string, false, null, null, 24)
                    .show(((UserProfileFragment) this.target).getChildFragmentManager(), "shareDialog");
            return unit;
        } else {
            throw null;
        }
    }
}
