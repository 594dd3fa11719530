/*
 * Handles clicks on the watching list screen, one action per constructor id, each taking the
 * clicked view. Ids 0 to 3 close the screen, show the first or second page of the view pager, or
 * open search with a scene transition. Ids 4, 5 and 6 build the same invite text and differ only
 * in the share action run with the short link: LineShareAction, TwitterShareHandler or
 * CopyLinkHandler. Those three read the user's extra info from UserSession, loading it from shared
 * preferences and caching it on first use, then request a short dynamic link while a loading
 * dialog shows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.dynamiclinks.ktx.FirebaseDynamicLinksKt;
import com.google.firebase.ktx.Firebase;
import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.model.UserInfo;
import com.netease.gamechat.ui.message.SearchActivity;
import com.netease.gamechat.ui.message.WatchingListActivity;

import app.common.util.CopyLinkHandler;
import app.common.util.LineShareAction;
import app.common.util.SharedPrefs;
import app.common.util.ShareLinkBuilderAction;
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
import androidx.lifecycle.MutableLiveData;
import androidx.core.app.ActivityOptionsCompat;

public final class WatchingListClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int switchId;
    public final Object activity;

    @Override
    public final Unit invoke(View obj) {
        String str;
        Unit unit = Unit.INSTANCE;
        switch (this.switchId) {
            case 0:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                ((WatchingListActivity) this.activity).finish();
                return unit;
            case 1:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                // The pager is looked up on each click; it must exist in the activity's layout
                // under vpContainer, or the null check throws.
                ViewPager viewPager = (ViewPager) ((WatchingListActivity) this.activity).findViewById(com.netease.gamechat.R.id.vpContainer);
                Intrinsics.checkNotNullExpressionValue(viewPager, "vpContainer");
                // Page index 0 is the first page; the next branch selects index 1.
                viewPager.setCurrentItem(0);
                return unit;
            case 2:
                View view3 = (View) obj;
                Intrinsics.checkNotNullParameter(view3, "it");
                // Same lookup as the previous branch, switching to the second page.
                ViewPager viewPager2 = (ViewPager) ((WatchingListActivity) this.activity).findViewById(com.netease.gamechat.R.id.vpContainer);
                Intrinsics.checkNotNullExpressionValue(viewPager2, "vpContainer");
                viewPager2.setCurrentItem(1);
                return unit;
            case 3:
                View view4 = (View) obj;
                Intrinsics.checkNotNullParameter(view4, "it");
                WatchingListActivity watchingListActivity = (WatchingListActivity) this.activity;
                Intrinsics.checkNotNullParameter(watchingListActivity, "activity");
                // The options bundle from makeSceneTransitionAnimation gives the search screen an
                // activity scene transition.
                watchingListActivity.startActivity(new Intent(watchingListActivity, SearchActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(watchingListActivity).toBundle());
                return unit;
            case 4:
                View view5 = (View) obj;
                Intrinsics.checkNotNullParameter(view5, "it");
                WatchingListActivity watchingListActivity2 = (WatchingListActivity) this.activity;
                WatchingListActivity watchingListActivity3 = (WatchingListActivity) this.activity;
                Object[] objArr = new Object[1];
                // A null LiveData means nothing is cached in UserSession yet, so one is rebuilt
                // from the JSON stored under extra_user_info.
                LiveData liveData = UserSession.INSTANCE.getExtraUserInfo();
                UserInfo userInfo = null;
                if (liveData == null) {
                    // The preferences are read through the application object from AppInjector,
                    // not through the activity.
                    String pref = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                    MutableLiveData mutableLiveData = new MutableLiveData<>();
                    // A blank stored string leaves the new LiveData without a value, so the user
                    // name below becomes null.
                    if (!StringsKt.isBlank(pref)) {
                        mutableLiveData.setValue(ApiService.Companion.fromJson(pref, UserInfo.class));
                    }
                    // Storing the new LiveData, even an empty one, means later clicks skip the
                    // preference read.
                    UserSession.INSTANCE.setExtraUserInfo(mutableLiveData);
                    liveData = mutableLiveData;
                }
                // The name is null when there is no cached value; it is the single format argument
                // of the invite text.
                if (!(liveData == null || (userInfo = (UserInfo) liveData.getValue()) == null)) {
                    str = userInfo.getName();
                } else {
                    str = null;
                }
                objArr[0] = str;
                String string = watchingListActivity3.getString(com.netease.gamechat.R.string.share_invite_user_for_follow, objArr);
                Intrinsics.checkNotNullExpressionValue(string, "getString(\n             …re.userInfo?.value?.name)");
                // default-argument mask: the text is always kept
                if ((8 & 4) != 0) {
                    string = "";
                }
                Intrinsics.checkNotNullParameter(watchingListActivity2, "activity");
                Intrinsics.checkNotNullParameter(string, "txt");
                // The share action gets the activity and the invite text; its third argument is
                // passed as null.
                LineShareAction lineShare = new LineShareAction(watchingListActivity2, string, null);
                // The loading dialog is shown before the asynchronous short-link request and
                // handed to both listeners along with the activity.
                LoadingDialog loadingDialog = new LoadingDialog(watchingListActivity2, (String) null);
                loadingDialog.show();
                // shortLinkAsync returns a Task. On success, ShortLinkSuccessListener receives the
                // dialog, the share action and the activity; on failure, ShortLinkFailureListener
                // receives the dialog and the activity. ShareLinkBuilderAction gets the same
                // argument in all three share branches.
                FirebaseDynamicLinksKt.shortLinkAsync(FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE), new ShareLinkBuilderAction(1001)).addOnSuccessListener(new ShortLinkSuccessListener(loadingDialog, lineShare, watchingListActivity2)).addOnFailureListener(new ShortLinkFailureListener(loadingDialog, watchingListActivity2));
                return unit;
            case 5:
                View view6 = (View) obj;
                Intrinsics.checkNotNullParameter(view6, "it");
                WatchingListActivity watchingListActivity4 = (WatchingListActivity) this.activity;
                WatchingListActivity watchingListActivity5 = (WatchingListActivity) this.activity;
                Object[] objArr2 = new Object[1];
                // Same lookup and caching as the id 4 branch, so whichever share button is pressed
                // first fills UserSession.
                LiveData liveData2 = UserSession.INSTANCE.getExtraUserInfo();
                UserInfo userInfo2 = null;
                if (liveData2 == null) {
                    String pref2 = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                    MutableLiveData mutableLiveData2 = new MutableLiveData<>();
                    if (!StringsKt.isBlank(pref2)) {
                        mutableLiveData2.setValue(ApiService.Companion.fromJson(pref2, UserInfo.class));
                    }
                    UserSession.INSTANCE.setExtraUserInfo(mutableLiveData2);
                    liveData2 = mutableLiveData2;
                }
                if (!(liveData2 == null || (userInfo2 = (UserInfo) liveData2.getValue()) == null)) {
                    str = userInfo2.getName();
                } else {
                    str = null;
                }
                objArr2[0] = str;
                String string2 = watchingListActivity5.getString(com.netease.gamechat.R.string.share_invite_user_for_follow, objArr2);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(\n             …re.userInfo?.value?.name)");
                if ((8 & 4) != 0) {
                    string2 = "";
                }
                Intrinsics.checkNotNullParameter(watchingListActivity4, "activity");
                Intrinsics.checkNotNullParameter(string2, "txt");
                // Only the share action differs from the previous branch.
                TwitterShareHandler twitter = new TwitterShareHandler(watchingListActivity4, string2, null);
                LoadingDialog loadingDialog2 = new LoadingDialog(watchingListActivity4, (String) null);
                loadingDialog2.show();
                // As in the id 4 branch, both listeners get the dialog and activity, and the
                // success listener also gets this branch's share action.
                FirebaseDynamicLinksKt.shortLinkAsync(FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE), new ShareLinkBuilderAction(1001)).addOnSuccessListener(new ShortLinkSuccessListener(loadingDialog2, twitter, watchingListActivity4)).addOnFailureListener(new ShortLinkFailureListener(loadingDialog2, watchingListActivity4));
                return unit;
            case 6:
                View view7 = (View) obj;
                Intrinsics.checkNotNullParameter(view7, "it");
                WatchingListActivity watchingListActivity6 = (WatchingListActivity) this.activity;
                WatchingListActivity watchingListActivity7 = (WatchingListActivity) this.activity;
                Object[] objArr3 = new Object[1];
                // Again the same cached-or-loaded user info lookup.
                LiveData liveData3 = UserSession.INSTANCE.getExtraUserInfo();
                UserInfo userInfo3 = null;
                if (liveData3 == null) {
                    String pref3 = SharedPrefs.INSTANCE.getPref(AppInjector.INSTANCE.getApp(), "extra_user_info", "");
                    MutableLiveData mutableLiveData3 = new MutableLiveData<>();
                    if (!StringsKt.isBlank(pref3)) {
                        mutableLiveData3.setValue(ApiService.Companion.fromJson(pref3, UserInfo.class));
                    }
                    UserSession.INSTANCE.setExtraUserInfo(mutableLiveData3);
                    liveData3 = mutableLiveData3;
                }
                if (!(liveData3 == null || (userInfo3 = (UserInfo) liveData3.getValue()) == null)) {
                    str = userInfo3.getName();
                } else {
                    str = null;
                }
                objArr3[0] = str;
                String string3 = watchingListActivity7.getString(com.netease.gamechat.R.string.share_invite_user_for_follow, objArr3);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(\n             …re.userInfo?.value?.name)");
                if ((8 & 4) != 0) {
                    string3 = "";
                }
                Intrinsics.checkNotNullParameter(watchingListActivity6, "activity");
                Intrinsics.checkNotNullParameter(string3, "txt");
                // CopyLinkHandler takes the text first and the activity second, the reverse of the
                // other two share actions.
                CopyLinkHandler copy = new CopyLinkHandler(string3, watchingListActivity6, null);
                LoadingDialog loadingDialog3 = new LoadingDialog(watchingListActivity6, (String) null);
                loadingDialog3.show();
                // Success hands the copy action to ShortLinkSuccessListener, and failure goes to
                // ShortLinkFailureListener with the dialog.
                FirebaseDynamicLinksKt.shortLinkAsync(FirebaseDynamicLinksKt.getDynamicLinks(Firebase.INSTANCE), new ShareLinkBuilderAction(1001)).addOnSuccessListener(new ShortLinkSuccessListener(loadingDialog3, copy, watchingListActivity6)).addOnFailureListener(new ShortLinkFailureListener(loadingDialog3, watchingListActivity6));
                return unit;
            default:
                // Any id outside 0 to 6 throws a NullPointerException.
                throw null;
        }
    }

    public WatchingListClickHandler(int i, Object obj) {
        // super(1) gives the lambda one argument, the clicked view; the stored object must be a
        // WatchingListActivity.
        super(1);
        this.switchId = i;
        this.activity = obj;
    }
}
