/*
 * Two shared click handlers that open WatchingListActivity from the clicked view's context. They
 * differ in the index the screen starts on: first uses 0 and second uses 1. Any other kind throws
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.gamechat.ui.message.WatchingListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WatchingListClick extends Lambda<Unit> implements Function1<View, Unit> {
    public static final WatchingListClick first = new WatchingListClick(0);
    public static final WatchingListClick second = new WatchingListClick(1);
    public final int kind;

    public WatchingListClick(int i) {
        super(1);
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            Intrinsics.checkNotNullParameter(view, "it");
            WatchingListActivity.Companion companion = WatchingListActivity.Companion;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            // Kind 0 goes through Companion.start with the default index 0.
            companion.start(context, 0);
        } else if (i != 1) {
            // Only kinds 0 and 1 are handled here; any other kind throws.
            throw null;
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            WatchingListActivity.Companion companion2 = WatchingListActivity.Companion;
            Context context2 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "it.context");
            Intrinsics.checkNotNullParameter(context2, "context");
            // Kind 1 builds the intent itself, with only the EXTRA_SELECTED_INDEX extra and no
            // flags, so the view's context must be able to start an activity.
            Intent intent = new Intent(context2, (Class<?>) WatchingListActivity.class);
            intent.putExtra("EXTRA_SELECTED_INDEX", 1);
            context2.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
