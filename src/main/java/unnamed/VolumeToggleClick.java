/*
 * Click handlers for AudioSettingDialog, held in group. Kind 0 closes the dialog. Kind 1 toggles
 * the room volume bar between 100 and 0 according to the roomVolume icon's selected state. Kind 2
 * does the same for the mic bar, but only once RECORD_AUDIO is granted; otherwise it calls the
 * dialog's permission request callback.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.netease.gamechat.R;

import app.chatroom.ui.AudioSettingDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import permissions.dispatcher.PermissionUtils;

public final class VolumeToggleClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object group;
    public final int kind;

    public VolumeToggleClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.group = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // When the RECORD_AUDIO check returns false, the mic seek bar is left alone
                    // and only the permission request runs, if it is set.
                    if (!PermissionUtils.hasSelfPermissions(((AudioSettingDialog) this.group).getActivity(), "android.permission.RECORD_AUDIO")) {
                        // The callback is nullable, so when it is unset, a click without the
                        // permission does nothing at all.
                        Function0<Unit> function0 = ((AudioSettingDialog) this.group).getRequestRecordPermissionCallback();
                        if (function0 != null) {
                            Unit invoke = function0.invoke();
                        }
                    } else {
                        // requireView throws IllegalStateException if the dialog currently has no
                        // view.
                        ImageView imageView = (ImageView) ((AudioSettingDialog) this.group).requireView().findViewById(R.id.micVolume);
                        Intrinsics.checkNotNullExpressionValue(imageView, "micVolume");
                        // The icon's selected state decides the direction: unselected sets 100 and
                        // selected sets 0. Only the bar is moved here, not the icon.
                        if (!imageView.isSelected()) {
                            SeekBar seekBar = (SeekBar) ((AudioSettingDialog) this.group).requireView().findViewById(R.id.micVolumeSeeKBar);
                            Intrinsics.checkNotNullExpressionValue(seekBar, "micVolumeSeeKBar");
                            seekBar.setProgress(100);
                        } else {
                            SeekBar seekBar2 = (SeekBar) ((AudioSettingDialog) this.group).requireView().findViewById(R.id.micVolumeSeeKBar);
                            Intrinsics.checkNotNullExpressionValue(seekBar2, "micVolumeSeeKBar");
                            seekBar2.setProgress(0);
                        }
                    }
                } else {
                    // Kinds above 2 throw NullPointerException.
                    throw null;
                }
            } else {
                Intrinsics.checkNotNullParameter(view, "it");
                ImageView imageView2 = (ImageView) ((AudioSettingDialog) this.group).requireView().findViewById(R.id.roomVolume);
                Intrinsics.checkNotNullExpressionValue(imageView2, "roomVolume");
                // Room volume follows the same rule as the mic. For example, a selected icon with
                // the bar at 60 drops the bar to 0.
                if (!imageView2.isSelected()) {
                    SeekBar seekBar3 = (SeekBar) ((AudioSettingDialog) this.group).requireView().findViewById(R.id.roomVolumeSeekBar);
                    Intrinsics.checkNotNullExpressionValue(seekBar3, "roomVolumeSeekBar");
                    seekBar3.setProgress(100);
                } else {
                    SeekBar seekBar4 = (SeekBar) ((AudioSettingDialog) this.group).requireView().findViewById(R.id.roomVolumeSeekBar);
                    Intrinsics.checkNotNullExpressionValue(seekBar4, "roomVolumeSeekBar");
                    seekBar4.setProgress(0);
                }
            }
        } else {
            // Kind 0 closes the dialog without touching either bar.
            Intrinsics.checkNotNullParameter(view, "it");
            ((AudioSettingDialog) this.group).dismiss();
        }
        return Unit.INSTANCE;
    }
}
