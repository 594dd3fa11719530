package app.chatroom.ui

import android.widget.ImageView
import android.widget.SeekBar
import com.netease.gamechat.R
import app.common.util.SharedPrefs
import permissions.dispatcher.PermissionUtils

/**
 * Sets the mic volume from the seek bar, saves it as "mic_volume", and selects the icon unless the
 * volume is 0.
 */
class MicVolumeListener(private val fragment: AudioSettingDialog) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, i1: Int, z: Boolean) {
        // Without the record permission the mic volume stays at zero
        if (!PermissionUtils.hasSelfPermissions(this.fragment.activity, "android.permission.RECORD_AUDIO")) {
            val micVolumeSeeKBar = this.fragment.requireView().findViewById<SeekBar>(R.id.micVolumeSeeKBar)
            // Resetting to 0 fires onProgressChanged once more. That call reaches this branch and
            // stops, since the progress is already 0.
            micVolumeSeeKBar.progress = 0
            return
        }
        AgoraRtcEngine.setMicState(i1)
        fragment.activity?.let { SharedPrefs.putPref(it, "mic_volume", i1) }
        val micVolumeImg = this.fragment.requireView().findViewById<ImageView>(R.id.micVolume)
        micVolumeImg.isSelected = i1 != 0
    }

    override fun onStartTrackingTouch(bar: SeekBar) {
        // Touching the bar while the RECORD_AUDIO check fails asks for the permission, if a callback is set.
        if (!PermissionUtils.hasSelfPermissions(fragment.activity, "android.permission.RECORD_AUDIO")) {
            val closeCb = fragment.requestRecordPermissionCallback
            if (closeCb != null) {
                closeCb.invoke()
            }
        }
    }

    override fun onStopTrackingTouch(bar: SeekBar) {
    }
}
