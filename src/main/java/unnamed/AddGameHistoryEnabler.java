/*
 * Re-enables the llAddGameHistory row in the fragment of the AddGameHistoryClickListener held in
 * group. It is a no-argument callback whose branch is fixed by kind at construction, and kinds 0
 * and 1 do exactly the same thing.
 */
package unnamed;

import android.widget.LinearLayout;

import com.netease.gamechat.R;

import app.bind.adapter.AddGameHistoryClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AddGameHistoryEnabler extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Must be an AddGameHistoryClickListener, or the cast in invoke fails with ClassCastException.
     */
    public final Object group;
    public final int kind;

    public AddGameHistoryEnabler(int i, Object obj) {
        super(0);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.kind;
        // Any kind other than 0 or 1 reaches throw null, which raises NullPointerException.
        if (i != 0) {
            if (i == 1) {
                LinearLayout linearLayout = (LinearLayout) ((AddGameHistoryClickListener) this.group).getFragment().findView(R.id.llAddGameHistory);
                // If the fragment's view has no llAddGameHistory, findView yields null and this
                // check fails before setEnabled runs.
                Intrinsics.checkNotNullExpressionValue(linearLayout, "llAddGameHistory");
                linearLayout.setEnabled(true);
            } else {
                throw null;
            }
        } else {
            LinearLayout linearLayout2 = (LinearLayout) ((AddGameHistoryClickListener) this.group).getFragment().findView(R.id.llAddGameHistory);
            Intrinsics.checkNotNullExpressionValue(linearLayout2, "llAddGameHistory");
            linearLayout2.setEnabled(true);
        }
        return Unit.INSTANCE;
    }
}
