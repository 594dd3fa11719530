/*
 * Click handlers for the first registration step, held in RegisterStepOneFragment and chosen by
 * kind. Kinds 0 and 1 report gender_select_click and pass 1 or 2 to updateSexSelection. Kind 2
 * moves on only when the shared user info is complete. Kind 3 starts image picking through the
 * step view model. Any other kind throws NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.gamechat.R;
import com.netease.gamechat.ui.login.RegisterActivity;
import com.netease.gamechat.ui.main.MainViewPager;
import com.umeng.analytics.MobclickAgent;

import app.common.util.AppLogger;
import app.di.providers.RegisterStepOneFragment;
import app.di.providers.RegisterStepOneViewModel;
import app.di.providers.RegisterViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RegisterClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object group;
    public final int kind;

    public RegisterClick(int i, Object obj) {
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
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter("gender_select_click", "eventId");
                AppLogger.INSTANCE.info("[report event] eventId " + "gender_select_click" + " params " + ((Object) null));
                // Kinds 0 and 1 send the same event and differ only in the value given to
                // updateSexSelection: 1 for kind 0 and 2 for kind 1.
                MobclickAgent.onEvent(context, "gender_select_click");
                ((RegisterStepOneFragment) this.group).updateSexSelection(2);
            } else {
                FragmentActivity fragmentActivity = null;
                if (i == 2) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // The info comes from the activity-scoped view model, so it is shared across
                    // steps; if it has no value yet, the click does nothing.
                    RegisterViewModel.TempUserInfo value = ((RegisterStepOneFragment) this.group).getActivityViewModel().getUserInfo().getValue();
                    if (value != null) {
                        int i2 = value.getGender();
                        // A gender or birth year of 0 counts as unset. For example, gender 1 with
                        // birth year 0 stops here, and no event is reported.
                        if (!((i2 == 0) || value.getBirthyear() == 0)) {
                            String str = value.getNickName();
                            // A null, empty or whitespace-only nickname also stops the click
                            // before the event is reported.
                            if (!(str == null || StringsKt.isBlank(str))) {
                                Context context2 = view.getContext();
                                Intrinsics.checkNotNullExpressionValue(context2, "it.context");
                                Intrinsics.checkNotNullParameter(context2, "context");
                                Intrinsics.checkNotNullParameter("register_button_click", "eventId");
                                AppLogger.INSTANCE.info("[report event] eventId " + "register_button_click" + " params " + ((Object) null));
                                MobclickAgent.onEvent(context2, "register_button_click");
                                FragmentActivity requireActivity = ((RegisterStepOneFragment) this.group).requireActivity();
                                // Only a RegisterActivity host changes page. Any other host still
                                // gets the event reported, but the pager is left alone.
                                if (requireActivity instanceof RegisterActivity) {
                                    fragmentActivity = requireActivity;
                                }
                                RegisterActivity registerActivity = (RegisterActivity) fragmentActivity;
                                if (registerActivity != null) {
                                    MainViewPager mainViewPager = (MainViewPager) registerActivity.findViewById(R.id.registerViewPager);
                                    Intrinsics.checkNotNullExpressionValue(mainViewPager, "registerViewPager");
                                    // setCurrentItem(1) always selects the pager's second page; it
                                    // is not relative to the current page.
                                    mainViewPager.setCurrentItem(1);
                                }
                            }
                        }
                    }
                } else if (i == 3) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // stepOneViewModel is late-initialized, and if it is unset the thrown error
                    // names mStepOneViewModel.
                    RegisterStepOneViewModel registerStepOneViewModel = ((RegisterStepOneFragment) this.group).stepOneViewModel;
                    if (registerStepOneViewModel != null) {
                        // Passes both the fragment itself and the view model's own temp photo URI
                        // to pickImage.
                        registerStepOneViewModel.pickImage((RegisterStepOneFragment) this.group, registerStepOneViewModel.getTempPhotoUri());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mStepOneViewModel");
                        throw null;
                    }
                } else {
                    // Kinds above 3 throw NullPointerException.
                    throw null;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            Context context3 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "it.context");
            Intrinsics.checkNotNullParameter(context3, "context");
            Intrinsics.checkNotNullParameter("gender_select_click", "eventId");
            AppLogger.INSTANCE.info("[report event] eventId " + "gender_select_click" + " params " + ((Object) null));
            MobclickAgent.onEvent(context3, "gender_select_click");
            ((RegisterStepOneFragment) this.group).updateSexSelection(1);
        }
        return Unit.INSTANCE;
    }
}
