/*
 * Handles clicks on the main activity's bottom controls, picked by id. Id 0 selects the home tab,
 * and ids 1 and 2 switch the view pager to pages 1 and 2 without smooth scrolling. Id 3 logs a
 * match click event, opens the instant match dialog, stores that dialog on the activity and hides
 * the match tips view. A stored preference flag sets the event's first parameter so a first click
 * can be told apart from later ones. Any other id throws a NullPointerException.
 */
package unnamed;

import com.netease.gamechat.api.ViewsKt;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.gamechat.R;
import com.netease.gamechat.ui.main.MainActivity;
import com.netease.gamechat.ui.main.MainViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.di.providers.mapping.InstantMatchDialog;
import app.common.util.AppLogger;
import app.common.util.SharedPrefs;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object target;
    public final int id;

    public MainClickHandler(int i, Object obj) {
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
            ((MainActivity) this.target).selectHomeTab();
            return unit;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            ((MainViewPager) ((MainActivity) this.target)._$_findCachedViewById(R.id.viewPager)).setCurrentItem(1, false);
            return unit;
        } else if (i == 2) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            ((MainViewPager) ((MainActivity) this.target)._$_findCachedViewById(R.id.viewPager)).setCurrentItem(2, false);
            return unit;
        } else if (i == 3) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            // The flag defaults to TRUE when absent, so only the first click takes this branch.
            // The flag is set to FALSE right away, so every later click takes the else branch
            // until the preference is cleared.
            if (SharedPrefs.INSTANCE.getPref((MainActivity) this.target, "IS_FIRST_MATCH_CLICK", Boolean.TRUE).booleanValue()) {
                SharedPrefs.INSTANCE.putPref((MainActivity) this.target, "IS_FIRST_MATCH_CLICK", Boolean.FALSE);
                MainActivity mainActivity = (MainActivity) this.target;
                // The two branches send the same event id and differ only in the value of the
                // first parameter.
                Map map = MapsKt.mapOf(new Pair("first", "是"));
                AppLogger.INSTANCE.info("[report event] eventId match_button_click params " + map);
                MobclickAgent.onEventObject(mainActivity, "match_button_click", map);
            } else {
                MainActivity mainActivity2 = (MainActivity) this.target;
                Map map2 = MapsKt.mapOf(new Pair("first", "否"));
                AppLogger.INSTANCE.info("[report event] eventId match_button_click params " + map2);
                MobclickAgent.onEventObject(mainActivity2, "match_button_click", map2);
            }
            MainActivity mainActivity3 = (MainActivity) this.target;
            InstantMatchDialog instantMatchDialog = new InstantMatchDialog();
            instantMatchDialog.show(((MainActivity) this.target).getSupportFragmentManager(), "InstantMatchDialogFragment");
            // The dialog is shown first and then stored on the activity through setDialogFragment.
            mainActivity3.setDialogFragment(instantMatchDialog);
            ConstraintLayout constraintLayout = (ConstraintLayout) ((MainActivity) this.target)._$_findCachedViewById(R.id.matchTips);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "matchTips");
            // The tips view is hidden on every match click, not only the first one.
            ViewsKt.gone(constraintLayout);
            return unit;
        } else {
            throw null;
        }
    }
}
