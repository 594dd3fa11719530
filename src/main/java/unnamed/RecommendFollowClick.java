/*
 * Click handlers for FollowTeammatesDialog, held in group. Kind 0 reports the exit event and
 * closes the dialog. Kind 1 reports the follow-all event, shows a loading dialog, and sends the
 * user ids of every room member as JSON to fetchMembers. It then observes the result with a
 * FollowTeammatesObserver that owns the loading dialog from then on. Both kinds log the event id
 * and report it to MobclickAgent before acting.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.im.model.MemberInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.chatroom.ui.FollowTeammatesDialog;
import app.chatroom.ui.FollowTeammatesObserver;
import app.chatroom.ui.RoomMemberManager;
import app.common.util.AppLogger;
import app.room.widget.LoadingDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class RecommendFollowClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object group;
    public final int kind;

    public RecommendFollowClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Intrinsics.checkNotNullParameter(view, "it");
                FollowTeammatesDialog followTeammatesDialog = (FollowTeammatesDialog) this.group;
                Context requireContext = followTeammatesDialog.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                Intrinsics.checkNotNullParameter(requireContext, "context");
                // Each report first logs the event id with null params, then sends it through
                // MobclickAgent against the dialog's context.
                Intrinsics.checkNotNullParameter("vcroom_recommond_follow_all", "eventId");
                AppLogger.INSTANCE.info("[report event] eventId " + "vcroom_recommond_follow_all" + " params " + ((Object) null));
                MobclickAgent.onEvent(requireContext, "vcroom_recommond_follow_all");
                FragmentActivity requireActivity = followTeammatesDialog.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // The loading dialog is shown before the request and is handed to
                // FollowTeammatesObserver together with the dialog.
                LoadingDialog loadingDialog = new LoadingDialog(requireActivity, null);
                loadingDialog.show();
                // mViewModel is late-initialized, so reading it before it is set throws
                // UninitializedPropertyAccessException here and again at the second read below.
                RoomMemberManager roomMemberManager = followTeammatesDialog.mViewModel;
                if (roomMemberManager != null) {
                    Iterable<MemberInfo> memberInfoList = roomMemberManager.getMemberInfoList();
                    // The list is presized to the member count when the iterable is a Collection,
                    // and to 10 otherwise; for example, 4 members give capacity 4.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(memberInfoList, 10));
                    for (MemberInfo memberInfo : memberInfoList) {
                        // Ids are added one per member in list order, and duplicates are kept.
                        arrayList.add(memberInfo.getUserId());
                    }
                    String idsJson = ApiService.Companion.toJson(arrayList);
                    // When toJson returns null, no request is made and no observer is attached.
                    if (idsJson != null) {
                        RoomMemberManager roomMemberManager2 = followTeammatesDialog.mViewModel;
                        if (roomMemberManager2 != null) {
                            // The dialog is the lifecycle owner, so LiveData stops delivering
                            // results to the observer once the dialog is destroyed.
                            roomMemberManager2.fetchMembers(null, idsJson).observe(followTeammatesDialog, new FollowTeammatesObserver(followTeammatesDialog, loadingDialog));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            FollowTeammatesDialog followTeammatesDialog2 = (FollowTeammatesDialog) this.group;
            Context requireContext2 = followTeammatesDialog2.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
            Intrinsics.checkNotNullParameter(requireContext2, "context");
            Intrinsics.checkNotNullParameter("vcroom_recommond_follow_exit", "eventId");
            AppLogger.INSTANCE.info("[report event] eventId " + "vcroom_recommond_follow_exit" + " params " + ((Object) null));
            MobclickAgent.onEvent(requireContext2, "vcroom_recommond_follow_exit");
            // The exit event is sent before the dialog is dismissed, while its context is still
            // available.
            followTeammatesDialog2.dismiss();
        }
        return Unit.INSTANCE;
    }
}
