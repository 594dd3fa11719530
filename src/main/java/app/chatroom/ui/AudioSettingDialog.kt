/*
 * Shows a bottom sheet with two audio levels, room playback and microphone, each as an icon toggle
 * and a seek bar. Setup runs in onActivityCreated. It reads both levels from SharedPrefs,
 * defaulting to 100, and pushes them into the widgets. It then wires listeners so each change
 * reaches AgoraRtcEngine and is written back under the same pref keys. Closing the sheet by any
 * route ends in onDismiss, which runs dismissCallback.
 */
package app.chatroom.ui

import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import app.base.BaseBottomSheetFragment
import app.common.util.SharedPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R

class AudioSettingDialog : BaseBottomSheetFragment() {

    /**
     * Run from onDismiss after the base class has handled the dismissal.
     */
    var dismissCallback: (() -> Unit)? = null
    var requestRecordPermissionCallback: (() -> Unit)? = null
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    /**
     * Builds the sheet with the same style that getTheme returns.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_audio_setting, container, false)
    }


    /**
     * Runs after onCreateView, so requireView returns the inflated dialog_audio_setting layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as? View)?.setBackgroundColor(0)
        val closeView = requireView().findViewById<ImageView>(R.id.close)
        closeView.onSingleClick { dismiss() }
        // The pref comes back untyped, hence the Number cast; an unset key gives 100.
        val roomVolume = (SharedPrefs.getPref(requireActivity(), "room_volume", 100) as Number).toInt()
        val micVolume = (SharedPrefs.getPref(requireActivity(), "mic_volume", 100) as Number).toInt()
        val roomVolumeIcon = requireView().findViewById<ImageView>(R.id.roomVolume)
        // Selected marks a nonzero level: a stored 0 leaves the icon unselected, and 35 selects
        // it.
        roomVolumeIcon.isSelected = roomVolume != 0;
        val micVolumeIcon = requireView().findViewById<ImageView>(R.id.micVolume)
        micVolumeIcon.isSelected = micVolume != 0;
        val roomVolumeSeekBar = requireView().findViewById<SeekBar>(R.id.roomVolumeSeekBar)
        roomVolumeSeekBar.progress = roomVolume
        val micVolumeSeekBar = requireView().findViewById<SeekBar>(R.id.micVolumeSeeKBar)
        micVolumeSeekBar.progress = micVolume
        // The toggle jumps between 100 and 0 rather than restoring the earlier level. The seek bar
        // listeners are already set by the time a click arrives. So when the value actually
        // changes, setting progress here also fires onProgressChanged, which repeats the engine,
        // pref and icon updates.
        roomVolumeIcon.onSingleClick {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                roomVolumeSeekBar.progress = 100
                AgoraRtcEngine.engine?.adjustPlaybackSignalVolume(100)
            } else {
                roomVolumeSeekBar.progress = 0
                AgoraRtcEngine.engine?.adjustPlaybackSignalVolume(0)
            }
            AgoraRtcEngine.engine?.adjustPlaybackSignalVolume(roomVolumeSeekBar.progress)
            SharedPrefs.putPref(requireActivity(), "room_volume", roomVolumeSeekBar.progress)
        }
        // Same toggle for the microphone, with the level applied through
        // AgoraRtcEngine.setMicState.
        micVolumeIcon.onSingleClick {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                micVolumeSeekBar.progress = 100
                AgoraRtcEngine.setMicState(100)
            } else {
                micVolumeSeekBar.progress = 0
                AgoraRtcEngine.setMicState(0)
            }
            SharedPrefs.putPref(requireActivity(), "mic_volume", micVolumeSeekBar.progress)
        }
        // Fires on each step of a drag and on programmatic changes, so the engine and the stored
        // value track the bar live and the icon re-derives its state.
        roomVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                AgoraRtcEngine.engine?.adjustPlaybackSignalVolume(progress)
                SharedPrefs.putPref(requireActivity(), "room_volume", progress)
                roomVolumeIcon.isSelected = progress != 0
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Reapplies the final position once the drag ends.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                AgoraRtcEngine.engine?.adjustPlaybackSignalVolume(roomVolumeSeekBar.progress)
            }

        })
        micVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                AgoraRtcEngine.setMicState(progress)
                SharedPrefs.putPref(requireActivity(), "mic_volume", progress)
                micVolumeIcon.isSelected = progress != 0
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }
}
