// Stands in for the Agora voice SDK's io.agora.rtc.RtcEngine (not served). No audio: it keeps the
// channel, mute and volume state it is given, reports joining and leaving to its handler, and, once
// volume indication is on, reports the local speaker's volume (0 while muted) every interval.
package io.agora.rtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import kotlin.random.Random

class RtcEngine private constructor(private val handler: IRtcEngineEventHandler) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var joinedAt = 0L
    private var uid = 0
    private var volumeIndicationInterval = 0

    var channelName: String? = null
        private set
    var isLocalAudioMuted = false
        private set
    var recordingSignalVolume = 100
        private set
    var playbackSignalVolume = 100
        private set

    private val volumeReport = object : Runnable {
        override fun run() {
            if (channelName == null || volumeIndicationInterval <= 0) return
            // uid 0 is the local user
            val info = IRtcEngineEventHandler.AudioVolumeInfo()
            info.volume = if (isLocalAudioMuted) 0 else minOf(255, recordingSignalVolume)
            handler.onAudioVolumeIndication(arrayOf(info), info.volume)
            mainHandler.postDelayed(this, volumeIndicationInterval.toLong())
        }
    }

    /** uid 0 lets the engine pick one, as the SDK does. */
    fun joinChannel(token: String?, channelName: String, optionalInfo: String?, optionalUid: Int): Int {
        if (this.channelName != null) return -17
        this.channelName = channelName
        uid = if (optionalUid != 0) optionalUid else Random.nextInt(1, Int.MAX_VALUE)
        joinedAt = SystemClock.elapsedRealtime()
        handler.onJoinChannelSuccess(channelName, uid, 0)
        if (volumeIndicationInterval > 0) mainHandler.postDelayed(volumeReport, volumeIndicationInterval.toLong())
        return 0
    }

    fun leaveChannel(): Int {
        if (channelName == null) return 0
        val stats = IRtcEngineEventHandler.RtcStats()
        stats.totalDuration = ((SystemClock.elapsedRealtime() - joinedAt) / 1000).toInt()
        channelName = null
        mainHandler.removeCallbacks(volumeReport)
        handler.onLeaveChannel(stats)
        return 0
    }

    fun muteLocalAudioStream(muted: Boolean): Int {
        isLocalAudioMuted = muted
        return 0
    }

    fun adjustRecordingSignalVolume(volume: Int): Int {
        recordingSignalVolume = volume
        return 0
    }

    fun adjustPlaybackSignalVolume(volume: Int): Int {
        playbackSignalVolume = volume
        return 0
    }

    /** interval in ms; 0 or less turns the reports off. */
    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int {
        volumeIndicationInterval = interval
        mainHandler.removeCallbacks(volumeReport)
        if (interval > 0 && channelName != null) mainHandler.postDelayed(volumeReport, interval.toLong())
        return 0
    }

    companion object {
        private var instance: RtcEngine? = null

        @JvmStatic
        @Synchronized
        fun create(context: Context, appId: String, handler: IRtcEngineEventHandler): RtcEngine =
            instance ?: RtcEngine(handler).also { instance = it }

        @JvmStatic
        @Synchronized
        fun destroy() {
            instance?.leaveChannel()
            instance = null
        }
    }
}
