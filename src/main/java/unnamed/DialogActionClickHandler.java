/*
 * Handles clicks on a login options dialog, picked by the id given at construction. Id 0 dismisses
 * the dialog and shows a FreeLoginDialog. Id 1 only dismisses. Ids 2, 3 and 4 run the dialog's
 * free-login, third-party or close callback, in that order of ids. Any other id throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.di.providers.FreeLoginDialog;
import app.di.providers.LoginOptionDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogActionClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object target;
    public final int id;

    public DialogActionClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(View view) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                Intrinsics.checkNotNullParameter((View) view, "it");
                ((LoginOptionDialogFragment) this.target).dismiss();
                FreeLoginDialog freeLoginDialog = new FreeLoginDialog();
                FragmentActivity requireActivity = ((LoginOptionDialogFragment) this.target).requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // The new dialog goes on the activity's fragment manager, not this fragment's
                // child manager, so it is not tied to the dismissed fragment.
                freeLoginDialog.show(requireActivity.getSupportFragmentManager(), "FreeLoginDialog");
                return unit;
            case 1:
                Intrinsics.checkNotNullParameter((View) view, "it");
                ((LoginOptionDialogFragment) this.target).dismiss();
                return unit;
            case 2:
                Intrinsics.checkNotNullParameter((View) view, "it");
                Function0<Unit> function0 = ((LoginOptionDialogFragment) this.target).getFreeLoginAction();
                // For ids 2 to 4, a missing callback makes the click do nothing, and the dialog
                // stays open, because dismiss only runs after a callback.
                if (function0 != null) {
                    // The callback runs before dismiss, while the dialog is still showing.
                    function0.invoke();
                    ((LoginOptionDialogFragment) this.target).dismiss();
                }
                return unit;
            case 3:
                Intrinsics.checkNotNullParameter((View) view, "it");
                Function0<Unit> function02 = ((LoginOptionDialogFragment) this.target).getThirdPartyAction();
                if (function02 != null) {
                    function02.invoke();
                    ((LoginOptionDialogFragment) this.target).dismiss();
                }
                return unit;
            case 4:
                Intrinsics.checkNotNullParameter((View) view, "it");
                Function0<Unit> function03 = ((LoginOptionDialogFragment) this.target).getCloseAction();
                if (function03 != null) {
                    function03.invoke();
                    ((LoginOptionDialogFragment) this.target).dismiss();
                }
                return unit;
            default:
                throw null;
        }
    }
}
