package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.gamechat.ui.my.EditingUserInfoActivity;
import com.netease.gamechat.ui.my.PhotoPreviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.bind.adapter.UserProfileFragment;
import app.common.util.ClipboardHelper;
import kotlin.collections.CollectionsKt;

/**
 * Mode 0 handles the avatar tap, mode 1 copies the user id; the captured object must be a
 * UserProfileFragment.
 */
public final class UserInfoClickHandler extends Lambda implements Function1<View, Unit> {
    public final Object $captured_local_variable$0;
    public final int $switching_field;

    @Override
    public final Unit invoke(View obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.$switching_field;
    
        if (i2 != 0) {
            if (i2 != 1) {
                // Any other mode throws NullPointerException.
                throw null;
            }
            View it = (View) obj;
    
            Intrinsics.checkNotNullParameter(it, "it");
            ClipboardHelper clipboardHelper = ClipboardHelper.INSTANCE;
            FragmentActivity requireActivity = ((UserProfileFragment) $captured_local_variable$0).requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            TextView textView2 = (TextView) ((UserProfileFragment) $captured_local_variable$0).findView(com.netease.gamechat.R.id.tvUserId);
            Intrinsics.checkNotNullExpressionValue(textView2, "tvUserId");
            CharSequence text = textView2.getText();
            Intrinsics.checkNotNullExpressionValue(text, "tvUserId.text");
            // Drops the first three characters of the shown text; text shorter than three
            // characters throws IndexOutOfBoundsException.
            String obj2 = text.subSequence(3, text.length()).toString();
            String string = ((UserProfileFragment) $captured_local_variable$0).getString(com.netease.gamechat.R.string.copied);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.copied)");
            ClipboardHelper.copyToClipboard(clipboardHelper, requireActivity, obj2, string, false, null, 24);
            return unit;
        }
    
        View view = (View) obj;
    
        Intrinsics.checkNotNullParameter(view, "it");
        // View-only profiles preview the avatar as a one-item list starting at index 0; editable
        // profiles open the edit screen instead.
        if (UserProfileFragment.getViewModel((UserProfileFragment) $captured_local_variable$0).viewOnly) {
            PhotoPreviewActivity.Launcher launcher = PhotoPreviewActivity.launcher;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            launcher.start(context, CollectionsKt.arrayListOf(new String[]{UserProfileFragment.getViewModel((UserProfileFragment) $captured_local_variable$0).getUser().avatar}), 0);
        } else {
            Context context = view.getContext();
    
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, EditingUserInfoActivity.class));
        }
        return unit;
    }

    public UserInfoClickHandler(int i, Object obj) {
        super(1);
        this.$switching_field = i;
        this.$captured_local_variable$0 = obj;
    }
}
