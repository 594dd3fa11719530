/*
 * Handles clicks on a one-to-one chat screen, chosen by an id fixed at construction. Id 0 closes
 * the activity, id 1 sends the typed text, and id 2 starts an image pick. To send, the handler
 * runs the text through the messaging SDK's local anti-spam check and builds a P2P text message
 * for the view model's session. It then adds the message to the adapter, scrolls down, clears the
 * input and hides the keyboard. Any other id throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.gamechat.R;
import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.ui.message.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import analytics.AnalyticsReporter;
import app.room.settings.ChatViewModel;
import app.room.settings.TextContentCallback;
import app.common.util.AppLogger;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatInputClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object target;
    public final int id;

    public ChatInputClickHandler(int i, Object obj) {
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
            ((ChatActivity) this.target).finish();
            return unit;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            EditText editText = (EditText) ((ChatActivity) this.target).findViewById(R.id.input);
            Intrinsics.checkNotNullExpressionValue(editText, "input");
            // Empty input does nothing at all: no event is logged, nothing is sent and the input
            // keeps its state.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                ChatActivity chatActivity = (ChatActivity) this.target;
                AppLogger.INSTANCE.info("[report event] eventId im_send_click params null");
                MobclickAgent.onEvent(chatActivity, "im_send_click");
                ChatViewModel chatViewModel = ((ChatActivity) this.target).getViewModel();
                EditText editText2 = (EditText) ((ChatActivity) this.target).findViewById(R.id.input);
                Intrinsics.checkNotNullExpressionValue(editText2, "input");
                String obj = editText2.getText().toString();
                Objects.requireNonNull(chatViewModel);
                Intrinsics.checkNotNullParameter(obj, "content");
                AnalyticsReporter.INSTANCE.logEvent2("im_chat", null);
                LocalAntiSpamResult checkLocalAntiSpam = ((MsgService) NIMClient.getService(MsgService.class)).checkLocalAntiSpam(obj, "**");
                Intrinsics.checkNotNullExpressionValue(checkLocalAntiSpam, "result");
                // str stays null only when the operator is 2. That sends control to the branch
                // that builds the message but never sends it.
                String str = null;
                int operator = checkLocalAntiSpam.getOperator();
                // 1: content replaced by the local filter, 2: content blocked
                if (operator != 1) {
                    if (operator != 2) {
                        str = obj;
                    }
                } else {
                    str = checkLocalAntiSpam.getContent();
                }
                IMMessage createTextMessage;
                if (str != null) {
                    createTextMessage = MessageBuilder.createTextMessage(chatViewModel.sessionId, SessionTypeEnum.P2P, str);
                    Intrinsics.checkNotNullExpressionValue(createTextMessage, "msg");
                    chatViewModel.setPushInfo(createTextMessage, null);
                    ((MsgService) NIMClient.getService(MsgService.class)).sendMessage(createTextMessage, false).setCallback(new TextContentCallback(chatViewModel, createTextMessage, obj));
                } else {
                    // Blocked text is still made into a message from the original content, so it
                    // can be shown locally, but it is never passed to sendMessage.
                    createTextMessage = MessageBuilder.createTextMessage(chatViewModel.sessionId, SessionTypeEnum.P2P, obj);
                    Intrinsics.checkNotNullExpressionValue(createTextMessage, "MessageBuilder.createTex\u2026ionTypeEnum.P2P, content)");
                }
                ((ChatActivity) this.target).getMsgAdapter().addMessages(CollectionsKt.listOf(createTextMessage));
                ((ChatActivity) this.target).scrollToBottom(false);
                ((EditText) ((ChatActivity) this.target).findViewById(R.id.input)).setText("");
                ChatActivity chatActivity2 = (ChatActivity) this.target;
                chatActivity2.hideSoftKeyboard((EditText) chatActivity2.findViewById(R.id.input));
            }
            return unit;
        } else if (i == 2) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            ChatActivity chatActivity3 = (ChatActivity) this.target;
            // isSending gates picking: when it is false, only the send_img_tips toast appears and
            // no picker opens.
            if (chatActivity3.isSending) {
                // The fresh temp Uri is kept in the activity's tempUri field and is also set below
                // as the pick intent's output Uri.
                chatActivity3.tempUri = ApiService.Companion.generateTempImageUri(chatActivity3);
                ChatActivity chatActivity4 = (ChatActivity) this.target;
                Uri uri = ((ChatActivity) this.target).tempUri;
                Intrinsics.checkNotNull(uri);
                Intent intent = new Intent("android.intent.action.PICK", (Uri) null);
                intent.setType("image/*");
                ApiService.Companion.setOutputUri(intent, uri);
                // The pick intent is copied into a new Intent before launch. The activity's result
                // callback will see request code 1001.
                chatActivity4.startActivityForResult(new Intent(intent), 1001);
            } else {
                String string = chatActivity3.getString(R.string.send_img_tips);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.send_img_tips)");
                chatActivity3.showToast(string, 1);
            }
            return unit;
        } else {
            throw null;
        }
    }
}
