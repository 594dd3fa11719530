/*
 * Holds one shared RTC engine reference and the room's audio state. Engine callbacks push speaker
 * volumes and remote mute changes into observable events, and setMicState drives the local
 * microphone. Mute flags are kept in one map keyed by engine uid; both remote callbacks and local
 * mic changes write to it, and micChangeSignal then fires so observers re-read the map. The span
 * between opening and closing the mic is timed with elapsedRealtime and reported as an A/B-tagged
 * analytics event.
 */
package app.chatroom.ui

import android.content.Context
import android.os.SystemClock
import analytics.AnalyticsReporter
import app.di.AppInjector
import app.repository.SingleLiveEvent
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.umeng.analytics.MobclickAgent
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AgoraRtcEngine {

    val volumeLiveData = SingleLiveEvent<Array<IRtcEngineEventHandler.AudioVolumeInfo>>()

    var engine: RtcEngine? = null
    val muteStates = HashMap<Int, Boolean>()
    val micChangeSignal = SingleLiveEvent<Unit>()
    var micState = 0
        private set
    var micOpenTime: Long = -1


    /**
     * Of these callbacks, only the volume and remote audio state callbacks change app state; the
     * rest only log.
     */
    val rtcEventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(volumeInfo: Array<AudioVolumeInfo>, totalVolume: Int) {
            volumeLiveData.postValue(volumeInfo)
        }

        override fun onConnectionLost() {
            AppLogger.info("onConnectionLost")
        }

        override fun onError(err: Int) {
            AppLogger.info("onError:$err")
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            AppLogger.info("join channel success name:$channel uid:$uid")
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            AppLogger.info("onLeaveChannel")
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            AppLogger.info("re join channel success name:$channel uid:$uid")
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            val isMute = state == Constants.REMOTE_AUDIO_STATE_STOPPED
            AppLogger.info("uid:$uid isMute:$isMute")
            // The map write and the signal run together on the main dispatcher, so observers see
            // the updated map when the signal fires.
            GlobalScope.launch(Dispatchers.Main) {
                muteStates[uid] = isMute
                micChangeSignal.value = Unit
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            AppLogger.info("onUserJoined uid:$uid")
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            AppLogger.info("onUserOffline uid:$uid  reason:$reason")
        }
    }

    /**
     * A/B TEST统各标签开麦时长
     */
    fun reportMicDuration(context: Context, duration: Long) {
        // A flag of 0, which is also the default when unset, selects the "a" event id; any other
        // value selects "b".
        val abTestFlag = SharedPrefs.getPref(context, "ab_test_flag", 0)
        AppLogger.info("ABTest flag:$abTestFlag")
        val eventId = if (abTestFlag == 0) "mic_open_duration_a" else "mic_open_duration_b"
        // Duration is reported in whole seconds, truncated, so 90500 ms gives 90.
        val params = mapOf("duration" to (duration / 1000))
        AppLogger.info("[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(AppInjector.app, eventId, params)
        AppLogger.info("report open mic time:${duration / 1000}s")
    }

    /**
     * Only a move across zero counts as a change: 0 to nonzero opens the mic and nonzero to 0
     * closes it. Nonzero to another nonzero only changes the recording volume, because state is
     * also passed as the recording signal volume.
     */
    fun setMicState(state: Int) {
        if (micState == 0 && state != 0) {
            // 用户开麦了
            micOpenTime = SystemClock.elapsedRealtime()
            engine?.muteLocalAudioStream(false)
            MicManager.currentMember?.run {
                muteStates[agoraUid] = false
                micChangeSignal.value = Unit
            }
            AnalyticsReporter.logEvent2("mike_on")

            AppLogger.info("开麦了=======")
        } else if (micState != 0
            && state == 0
        ) {
            // 用户闭麦了
            if (micOpenTime != -1L) {
                reportMicDuration(AppInjector.app, SystemClock.elapsedRealtime() - micOpenTime)
                micOpenTime = -1
            }
            engine?.muteLocalAudioStream(true)
            MicManager.currentMember?.run {
                muteStates[agoraUid] = true
                micChangeSignal.value = Unit
            }

            AppLogger.info("闭麦了=========")
        }
        // Runs on every call, even when no open or close transition happened.
        engine?.adjustRecordingSignalVolume(state)
        micState = state
    }
}
