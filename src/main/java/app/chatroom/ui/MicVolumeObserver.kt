/*
 * Shows the voice-wave animation on mic seats whose users are speaking, driven by RTC volume
 * reports. Each entry with positive volume is matched by uid against the holders attached to the
 * mic list. A match not yet marked speaking is flagged, shows and plays its wave, and gets a
 * VoiceWaveStopper posted 3000 ms later on its item view's handler.
 */
package app.chatroom.ui

import com.netease.gamechat.api.visible
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.adapter.MicListAdapter2
import app.chatroom.adapter.VoiceWaveStopper
import com.airbnb.lottie.LottieAnimationView
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import io.agora.rtc.IRtcEngineEventHandler

internal class MicVolumeObserver(
    private val chatRoomActivity: ChatRoomActivity
) : Observer<Array<IRtcEngineEventHandler.AudioVolumeInfo>> {

    override fun onChanged(audioVolumeInfoArray: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {

        for (audioVolumeInfo in audioVolumeInfoArray) {
            if (audioVolumeInfo.volume > 0) {
                // uid 为 0 表示本地用户
                if (audioVolumeInfo.uid == 0) {
                    // Rewrites the entry in place so it can match the local user's seat by
                    // agoraUid.
                    audioVolumeInfo.uid = ChatRoomManager.uid
                }

                // Only attached child views are scanned, so seats scrolled off screen get no wave.
                for (i in 0 until chatRoomActivity.findViewById<RecyclerView>(R.id.micList).childCount) {
                    val childViewHolder = chatRoomActivity.findViewById<RecyclerView>(R.id.micList)
                        .getChildViewHolder(chatRoomActivity.findViewById<RecyclerView>(R.id.micList)[i])
                    if (audioVolumeInfo.uid == (childViewHolder as MicListAdapter2.MicViewHolder).agoraUid) {
                        // The speaking flag keeps a seat that is already animating from restarting
                        // the wave or stacking more stopper callbacks.
                        if (!childViewHolder.speaking) {
                            childViewHolder.speaking = true

                            val viewHolder = childViewHolder.itemView

                            viewHolder.findViewById<LottieAnimationView>(R.id.voiceWave).visible()
                            viewHolder.findViewById<LottieAnimationView>(R.id.voiceWave).playAnimation()

                            viewHolder.handler.postDelayed(
                                VoiceWaveStopper(viewHolder, childViewHolder),
                                3000L
                            )
                        }
                    }

                }
            }
        }
    }
}
