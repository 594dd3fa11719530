/*
 * Handles two clicks in the instant match dialog: confirming the match information and closing the
 * dialog. Both report an analytics event whose "first" value comes from a one-shot flag in shared
 * preferences. The flag defaults to true and is set to false the first time it reads true, so only
 * the first such click on the device reports "是" and every later one reports "否". Confirming then
 * starts a match for the view model's topic and options, first asking through a confirm dialog if
 * a chat room is already joined. Closing lets the dialog handle back navigation first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.gamechat.model.Option;
import com.netease.gamechat.model.TopicInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import app.chatroom.ui.ChatRoomManager;
import app.common.util.AppLogger;
import app.common.util.SharedPrefs;
import app.di.providers.mapping.InstantMatchDialog;
import app.di.providers.mapping.QuickMatchingFragment;
import app.di.providers.mapping.TopicDialogLauncher;
import app.di.providers.mapping.TopicViewModel2;
import app.room.widget.ConfirmDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class MatchDialogClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final int switchId;
    public final Object fragment;

    @Override
    public final Unit invoke(View obj) {
        Unit unit = Unit.INSTANCE;
        // These boxed values serve as the preference default (true) and the value written after
        // the first click (false).
        Boolean falseValue = Boolean.FALSE;
        Boolean valueOf = Boolean.TRUE;
        String str = null;
        switch (this.switchId) {
            case 0: {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                // requireContext throws IllegalStateException if the dialog is not attached, so
                // every preference and report step needs an attached dialog.
                Context requireContext = ((InstantMatchDialog) this.fragment).requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                // the "first" parameter tells whether this is the first confirm click
                if (SharedPrefs.INSTANCE.getPref(requireContext, "IS_FIRST_MATCH_INFORMATION_CONFIRM", valueOf).booleanValue()) {
                    Context requireContext2 = ((InstantMatchDialog) this.fragment).requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                    // The flag is written before the event is sent, so the first-click value goes
                    // out once per stored preference.
                    SharedPrefs.INSTANCE.putPref(requireContext2, "IS_FIRST_MATCH_INFORMATION_CONFIRM", falseValue);
                    Context requireContext3 = ((InstantMatchDialog) this.fragment).requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
                    Map m2 = MapsKt.mapOf(new Pair<>("first", "是"));
                    Intrinsics.checkNotNullParameter(requireContext3, "context");
                    Intrinsics.checkNotNullParameter("match_Info_confirm_click", "eventId");
                    AppLogger.INSTANCE.info("[report event] eventId match_Info_confirm_click params " + m2);
                    MobclickAgent.onEventObject(requireContext3, "match_Info_confirm_click", m2);
                } else {
                    Context requireContext4 = ((InstantMatchDialog) this.fragment).requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext()");
                    Map m22 = MapsKt.mapOf(new Pair<>("first", "否"));
                    Intrinsics.checkNotNullParameter(requireContext4, "context");
                    Intrinsics.checkNotNullParameter("match_Info_confirm_click", "eventId");
                    AppLogger.INSTANCE.info("[report event] eventId match_Info_confirm_click params " + m22);
                    MobclickAgent.onEventObject(requireContext4, "match_Info_confirm_click", m22);
                }
                InstantMatchDialog instantMatchDialog = (InstantMatchDialog) this.fragment;
                TopicViewModel2 topicViewModel2 = instantMatchDialog.viewModel;
                // The view model check runs after the event is reported, so a missing view model
                // still leaves the event sent and the flag cleared.
                if (topicViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                TopicInfo topicInfo = topicViewModel2.getTopic();
                if (topicInfo != null) {
                    str = topicInfo.getId();
                }
                List<Option> list = topicViewModel2.getOptions();
                // Both the topic id and the option list are needed; if either is null, the click
                // does nothing beyond reporting the event.
                if (str != null && list != null) {
                    ChatRoomManager chatRoomManager = ChatRoomManager.INSTANCE;
                    // ask before leaving the room the user is already in
                    if (chatRoomManager.getCurrentRoom() != null) {
                        FragmentActivity requireActivity = instantMatchDialog.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        String string = instantMatchDialog.getString(com.netease.gamechat.R.string.enter_room_tip_title);
                        String string2 = instantMatchDialog.getString(com.netease.gamechat.R.string.enter_room_tip_msg);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.enter_room_tip_msg)");
                        String string3 = instantMatchDialog.getString(com.netease.gamechat.R.string.enter_room);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.enter_room)");
                        // The confirm action carries the same topic id and options as the direct
                        // startMatch call below.
                        TopicDialogLauncher launcher = new TopicDialogLauncher(instantMatchDialog, str, list);
                        String string4 = instantMatchDialog.getString(com.netease.gamechat.R.string.cancel);
                        // The arguments are title, message, confirm label, confirm action and
                        // cancel label, followed by null and false as passed.
                        new ConfirmDialog(requireActivity, string, string2, string3, launcher, string4, null, false).show();
                    } else {
                        // With no current room, the match starts at once.
                        instantMatchDialog.startMatch(str, list);
                    }
                }
                return unit;
            }
            case 1: {
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                // If handleBackPress returns true, the press is consumed there, so the dialog
                // stays open and nothing is reported.
                if (!((InstantMatchDialog) this.fragment).handleBackPress()) {
                    // The close event is reported only while the current fragment is a
                    // QuickMatchingFragment, using its own flag IS_FIRST_MATCH_CLOSE_CLICK with
                    // the same first-click pattern; from any other fragment the dialog closes
                    // without a report.
                    if (((InstantMatchDialog) this.fragment).viewModel.getFragment() instanceof QuickMatchingFragment) {
                        Context requireContext5 = ((InstantMatchDialog) this.fragment).requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext5, "requireContext()");
                        if (SharedPrefs.INSTANCE.getPref(requireContext5, "IS_FIRST_MATCH_CLOSE_CLICK", valueOf).booleanValue()) {
                            Context requireContext6 = ((InstantMatchDialog) this.fragment).requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext6, "requireContext()");
                            SharedPrefs.INSTANCE.putPref(requireContext6, "IS_FIRST_MATCH_CLOSE_CLICK", falseValue);
                            Context requireContext7 = ((InstantMatchDialog) this.fragment).requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext7, "requireContext()");
                            Map m23 = MapsKt.mapOf(new Pair<>("first", "是"));
                            Intrinsics.checkNotNullParameter(requireContext7, "context");
                            Intrinsics.checkNotNullParameter("match_shut_click", "eventId");
                            AppLogger.INSTANCE.info("[report event] eventId match_shut_click params " + m23);
                            MobclickAgent.onEventObject(requireContext7, "match_shut_click", m23);
                        } else {
                            Context requireContext8 = ((InstantMatchDialog) this.fragment).requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext8, "requireContext()");
                            Map m24 = MapsKt.mapOf(new Pair<>("first", "否"));
                            Intrinsics.checkNotNullParameter(requireContext8, "context");
                            Intrinsics.checkNotNullParameter("match_shut_click", "eventId");
                            AppLogger.INSTANCE.info("[report event] eventId match_shut_click params " + m24);
                            MobclickAgent.onEventObject(requireContext8, "match_shut_click", m24);
                        }
                    }
                    ((InstantMatchDialog) this.fragment).dismiss();
                }
                return unit;
            }
            default:
                // Any id other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public MatchDialogClickHandler(int i, Object obj) {
        // super(1) sets the lambda's arity to one, the clicked view; the stored fragment must be
        // an InstantMatchDialog.
        super(1);
        this.switchId = i;
        this.fragment = obj;
    }
}
