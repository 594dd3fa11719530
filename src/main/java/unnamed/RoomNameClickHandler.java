/*
 * Handles clicks on a room settings fragment, picked by id. Id 0 hides the keyboard for the room
 * name field and then runs the optional bind-game callback. Id 1 shows a loading dialog and
 * launches a RoomConditionsLoader coroutine in the parent view model's scope. The coroutine gets a
 * fresh MutableLiveData and the room id, and the fragment observes that LiveData with a
 * ConditionsObserver tied to its view lifecycle. Any other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.netease.gamechat.R;
import com.netease.gamechat.model.RoomDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.room.settings.ConditionsObserver;
import app.room.settings.RoomConditionsLoader;
import app.room.settings.RoomSettingFragment;
import app.room.settings.TopicRoomViewModel;
import androidx.lifecycle.MutableLiveData;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RoomNameClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object target;
    public final int id;

    public RoomNameClickHandler(int i, Object obj) {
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
            RoomSettingFragment roomSettingFragment = (RoomSettingFragment) this.target;
            roomSettingFragment.hideKeyboard((EditText) roomSettingFragment.requireView().findViewById(R.id.etRoomName));
            // The keyboard is hidden even when no bind-game callback is set.
            Function0<Unit> function0 = ((RoomSettingFragment) this.target).getOnBindGameClick();
            if (function0 != null) {
                function0.invoke();
            }
            return unit;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((View) view, "it");
            ((RoomSettingFragment) this.target).showLoadingDialog();
            RoomSettingFragment roomSettingFragment2 = (RoomSettingFragment) this.target;
            TopicRoomViewModel topicRoomViewModel = roomSettingFragment2.mParentViewModel;
            if (topicRoomViewModel != null) {
                RoomDetail roomDetail = roomSettingFragment2.mRoomDetail;
                if (roomDetail != null) {
                    String str = roomDetail.getRoomId();
                    Intrinsics.checkNotNullParameter(str, "roomId");
                    // Each click makes its own LiveData, so repeated clicks start separate loads,
                    // each with its own observer.
                    MutableLiveData mutableLiveData = new MutableLiveData<>();
                    // DEFAULT start schedules the loader right away in the view model's scope. The
                    // loader is given mutableLiveData, along with the view model and room id.
                    BuildersKt.launch(topicRoomViewModel.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoomConditionsLoader(mutableLiveData, topicRoomViewModel, str));
                    // Observing with the view lifecycle owner stops delivery once the fragment's
                    // view is destroyed. Getting that owner needs the view to exist, which is true
                    // while its views can be clicked.
                    mutableLiveData.observe(roomSettingFragment2.getViewLifecycleOwner(), new ConditionsObserver<>(roomSettingFragment2));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRoomDetail");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mParentViewModel");
                throw null;
            }
            return unit;
        } else {
            throw null;
        }
    }
}
