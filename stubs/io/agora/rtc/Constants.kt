// Stands in for the Agora voice SDK's io.agora.rtc.Constants (not served): the remote audio states.
package io.agora.rtc

object Constants {
    const val REMOTE_AUDIO_STATE_STOPPED = 0
    const val REMOTE_AUDIO_STATE_STARTING = 1
    const val REMOTE_AUDIO_STATE_DECODING = 2
}
