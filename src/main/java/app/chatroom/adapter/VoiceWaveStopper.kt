/*
 * Runnable that clears a mic holder's speaking flag, then stops and hides the voiceWave animation
 * found in the given container.
 */
package app.chatroom.adapter

import com.netease.gamechat.api.gone
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.netease.gamechat.R

class VoiceWaveStopper(
    private val container: View,
    private val waveHolder: MicListAdapter2.MicViewHolder
) : Runnable {

    override fun run() {
        waveHolder.speaking = false
        container.findViewById<LottieAnimationView>(R.id.voiceWave).cancelAnimation()
        container.findViewById<LottieAnimationView>(R.id.voiceWave).gone()
    }
}
