/*
 * Handles two clicks on an age picker dialog, chosen by the id given at construction. Id 0 only
 * dismisses the dialog. Id 1 first passes the year under the loop view's selection to the dialog's
 * year callback and then dismisses. Any other id throws a NullPointerException when invoked.
 */
package unnamed;

import android.view.View;

import com.netease.gamechat.R;
import com.netease.gamechat.ui.common.widget.XLoopView;

import java.util.List;

import app.di.providers.AgePickerDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AgePickerClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object target;
    public final int id;

    public AgePickerClickHandler(int i, Object obj) {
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
            ((AgePickerDialog) this.target).dismiss();
            return unit;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            AgePickerDialog agePickerDialog = (AgePickerDialog) this.target;
            Function1 function1 = agePickerDialog.getOnYearSelected();
            // With no year callback set, nothing is reported, but the dialog is still dismissed.
            if (function1 != null) {
                List list = agePickerDialog.getYears();
                XLoopView xLoopView = (XLoopView) agePickerDialog.requireView().findViewById(R.id.agePiker);
                Intrinsics.checkNotNullExpressionValue(xLoopView, "agePiker");
                // The selected index goes straight into getYears(), so the picker rows must be in
                // the same order as that list: index 3 reports years.get(3).
                function1.invoke(list.get(xLoopView.getSelectedItem()));
            }
            ((AgePickerDialog) this.target).dismiss();
            return unit;
        } else {
            throw null;
        }
    }
}
