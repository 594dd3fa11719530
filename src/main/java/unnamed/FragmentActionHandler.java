/*
 * Backs two no-argument callbacks for the instant match dialog, chosen by the id passed to the
 * constructor. Id 0 moves the dialog to the topic chooser fragment held by its view model. Id 1
 * stops a pending match by cancelling queued callbacks and the view model's second job, then hides
 * the room options. The target must be an InstantMatchDialog.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import kotlinx.coroutines.Job;

import app.di.providers.mapping.InstantMatchDialog;
import app.di.providers.mapping.TopicViewModel2;
import app.room.topic.ChooseTopicFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import java.util.concurrent.CancellationException;

public final class FragmentActionHandler extends Lambda<Unit> implements Function0<Unit> {
    public final int switchId;
    public final Object target;

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int switchId2 = this.switchId;
        if (switchId2 == 0) {
            TopicViewModel2 topicViewModel2 = ((InstantMatchDialog) target).viewModel;
            // A null view model means the lateinit property was never set, so Kotlin's
            // uninitialized-property exception is thrown instead of returning.
            if (topicViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
            // Only the first ChooseTopicFragment found is shown, under the tag
            // RoomChooseListFragment; if the list holds none, nothing changes.
            for (Fragment fragment : topicViewModel2.getFragments()) {
                if (fragment instanceof ChooseTopicFragment) {
                    ((InstantMatchDialog) target).switchFragment(fragment, "RoomChooseListFragment", false, true, false);
                    break;
                }
            }
            return unit;
        } else if (switchId2 == 1) {
            ((InstantMatchDialog) target).cancelPendingCallbacks();
            Job job = ((InstantMatchDialog) target).viewModel.getJob2();
            if (job != null) {
                // The job is cancelled with a null cause, and only when one exists.
                job.cancel((CancellationException) null);
            }
            ((InstantMatchDialog) target).showRoomOptionals(false);
            return unit;
        } else {
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public FragmentActionHandler(int i, Object obj) {
        super(0);
        this.switchId = i;
        this.target = obj;
    }
}
