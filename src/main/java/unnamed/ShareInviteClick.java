/*
 * Click handlers for SearchActivity, held in group. Kind 0 clears the search box. Kinds 1 to 3
 * share one path. Each first restores the current user into UserSession from saved preferences if
 * needed, then builds the invite text from that user's name. It then shows a loading dialog and
 * requests a Firebase dynamic short link. The success listener gets the dialog, a share handler
 * (Twitter, Line or copy-link by kind) and the activity; the failure listener gets the dialog and
 * the activity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.dynamiclinks.ktx.FirebaseDynamicLinksKt;
import com.google.firebase.ktx.Firebase;
import com.netease.gamechat.R;
import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.UserInfo;
import com.netease.gamechat.ui.message.SearchActivity;

import app.common.util.CopyLinkHandler;
import app.common.util.LineShareAction;
import app.common.util.ShareLinkBuilderAction;
import app.common.util.SharedPrefs;
import app.common.util.ShortLinkFailureListener;
import app.common.util.ShortLinkSuccessListener;
import app.common.util.TwitterShareHandler;
import app.di.AppInjector;
import app.login.UserSession;
import app.room.widget.LoadingDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ShareInviteClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object group;
    public final int kind;

    public ShareInviteClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i != 0) {
            String str = null;
            if (i == 1) {
                Intrinsics.checkNotNullParameter(view, "it");
                SearchActivity searchActivity = (SearchActivity) this.group;
                // the current user is restored from the saved preferences on first use
                if (UserSession.INSTANCE.getExtraUserInfo() == null) {
                    // The user info is stored in preferences as JSON under extra_user_info.
                    String savedUserInfo = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                    MutableLiveData userInfoLiveData = new MutableLiveData();
                    if (!StringsKt.isBlank(savedUserInfo)) {
                        userInfoLiveData.setValue(ApiService.Companion.fromJson(savedUserInfo, UserInfo.class));
                    }
                    // The LiveData is stored even when it holds no value, so later clicks skip
                    // this restore and do not reread preferences.
                    UserSession.INSTANCE.setExtraUserInfo(userInfoLiveData);
                }
                LiveData currentUserInfo = UserSession.INSTANCE.getExtraUserInfo();
                UserInfo userInfo = currentUserInfo == null ? null : (UserInfo) currentUserInfo.getValue();
                // If there is no LiveData or no stored user, a null name is passed into the format
                // string.
                String string = searchActivity.getString(R.string.share_invite_user_for_follow, userInfo == null ? null : userInfo.getName());
                Intrinsics.checkNotNullExpressionValue(string, "getString(\n             …re.userInfo?.value?.name)");
                str = string;
                // The handler is not run here; it is only handed to ShortLinkSuccessListener,
                // which receives it together with the text built above.
                TwitterShareHandler twitterShareHandler = new TwitterShareHandler(searchActivity, str, null);
                LoadingDialog loadingDialog = new LoadingDialog(searchActivity, null);
                // The loading dialog is shown before the async request starts. It is then passed
                // to both listeners, which are the only code that still holds it.
                loadingDialog.show();
                // ShareLinkBuilderAction(1001) configures the link builder. The result task then
                // gets a success listener and a failure listener attached in that order.
                FirebaseDynamicLinksKt.shortLinkAsync(FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE), new ShareLinkBuilderAction(1001)).addOnSuccessListener(new ShortLinkSuccessListener(loadingDialog, twitterShareHandler, searchActivity)).addOnFailureListener(new ShortLinkFailureListener(loadingDialog, searchActivity));
            } else if (i == 2) {
                Intrinsics.checkNotNullParameter(view, "it");
                SearchActivity searchActivity2 = (SearchActivity) this.group;
                // Kind 2 repeats kind 1's restore and text steps; only the share handler differs.
                if (UserSession.INSTANCE.getExtraUserInfo() == null) {
                    String savedUserInfo2 = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                    MutableLiveData userInfoLiveData2 = new MutableLiveData();
                    if (!StringsKt.isBlank(savedUserInfo2)) {
                        userInfoLiveData2.setValue(ApiService.Companion.fromJson(savedUserInfo2, UserInfo.class));
                    }
                    UserSession.INSTANCE.setExtraUserInfo(userInfoLiveData2);
                }
                LiveData currentUserInfo2 = UserSession.INSTANCE.getExtraUserInfo();
                UserInfo userInfo2 = currentUserInfo2 == null ? null : (UserInfo) currentUserInfo2.getValue();
                String string2 = searchActivity2.getString(R.string.share_invite_user_for_follow, userInfo2 == null ? null : userInfo2.getName());
                Intrinsics.checkNotNullExpressionValue(string2, "getString(\n             …re.userInfo?.value?.name)");
                str = string2;
                LineShareAction lineShareAction = new LineShareAction(searchActivity2, str, null);
                LoadingDialog loadingDialog2 = new LoadingDialog(searchActivity2, null);
                loadingDialog2.show();
                FirebaseDynamicLinksKt.shortLinkAsync(FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE), new ShareLinkBuilderAction(1001)).addOnSuccessListener(new ShortLinkSuccessListener(loadingDialog2, lineShareAction, searchActivity2)).addOnFailureListener(new ShortLinkFailureListener(loadingDialog2, searchActivity2));
            } else if (i != 3) {
                // Kinds above 3 throw NullPointerException.
                throw null;
            } else {
                Intrinsics.checkNotNullParameter(view, "it");
                SearchActivity searchActivity3 = (SearchActivity) this.group;
                if (UserSession.INSTANCE.getExtraUserInfo() == null) {
                    String savedUserInfo3 = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                    MutableLiveData userInfoLiveData3 = new MutableLiveData();
                    if (!StringsKt.isBlank(savedUserInfo3)) {
                        userInfoLiveData3.setValue(ApiService.Companion.fromJson(savedUserInfo3, UserInfo.class));
                    }
                    UserSession.INSTANCE.setExtraUserInfo(userInfoLiveData3);
                }
                LiveData currentUserInfo3 = UserSession.INSTANCE.getExtraUserInfo();
                UserInfo userInfo3 = currentUserInfo3 == null ? null : (UserInfo) currentUserInfo3.getValue();
                String string3 = searchActivity3.getString(R.string.share_invite_user_for_follow, userInfo3 == null ? null : userInfo3.getName());
                Intrinsics.checkNotNullExpressionValue(string3, "getString(\n             …re.userInfo?.value?.name)");
                // Kind 3 checks both values before building the copy handler, which takes the text
                // first and the activity second, the reverse of the other two handlers.
                Intrinsics.checkNotNullParameter(searchActivity3, "activity");
                Intrinsics.checkNotNullParameter(string3, "txt");
                CopyLinkHandler copyLinkHandler = new CopyLinkHandler(string3, searchActivity3, null);
                LoadingDialog loadingDialog3 = new LoadingDialog(searchActivity3, null);
                loadingDialog3.show();
                FirebaseDynamicLinksKt.shortLinkAsync(FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE), new ShareLinkBuilderAction(1001)).addOnSuccessListener(new ShortLinkSuccessListener(loadingDialog3, copyLinkHandler, searchActivity3)).addOnFailureListener(new ShortLinkFailureListener(loadingDialog3, searchActivity3));
            }
        } else {
            // Kind 0 needs no user info or link; it only clears the text of etSearch.
            Intrinsics.checkNotNullParameter(view, "it");
            ((EditText) ((SearchActivity) this.group).findViewById(R.id.etSearch)).setText("");
        }
        return Unit.INSTANCE;
    }
}
