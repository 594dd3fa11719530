// Stands in for the Agora voice SDK's io.agora.rtc.IRtcEngineEventHandler (not served): the callbacks
// the app overrides, called by the stand-in RtcEngine.
package io.agora.rtc

abstract class IRtcEngineEventHandler {

    class AudioVolumeInfo {
        @JvmField var uid = 0
        @JvmField var volume = 0
    }

    class RtcStats {
        @JvmField var totalDuration = 0
    }

    open fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}

    open fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}

    open fun onLeaveChannel(stats: RtcStats?) {}

    open fun onUserJoined(uid: Int, elapsed: Int) {}

    open fun onUserOffline(uid: Int, reason: Int) {}

    open fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    open fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {}

    open fun onConnectionLost() {}

    open fun onError(err: Int) {}
}
