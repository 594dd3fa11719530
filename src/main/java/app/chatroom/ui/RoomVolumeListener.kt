/*
 * Applies room volume slider changes: each progress value goes to the engine's playback signal
 * volume when an engine exists, is saved under room_volume, and selects the roomVolume icon
 * whenever the value is nonzero.
 */
package app.chatroom.ui

import android.widget.ImageView
import android.widget.SeekBar
import com.netease.gamechat.R
import app.common.util.SharedPrefs

class RoomVolumeListener(private val fragment: AudioSettingDialog) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, i1: Int, z: Boolean) {
        AgoraRtcEngine.engine?.adjustPlaybackSignalVolume(i1)
        fragment.activity?.let { SharedPrefs.putPref(it, "room_volume", i1) }
        val roomVolumeImg = fragment.requireView().findViewById<ImageView>(R.id.roomVolume)
        roomVolumeImg.isSelected = i1 != 0
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}
}
