/*
 * Decides, on leaving a room, whether to offer members to follow before exiting. Candidates come
 * from two sources: non-admin cached members when the room is not topic type two, and occupied-mic
 * members who pass time rules relative to the current user. A non-empty list opens a follow dialog
 * whose dismissal continues to a leave action. An empty list exits the room and finishes the
 * activity directly.
 */
package app.chatroom.ui

import android.os.SystemClock
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.api.ApiService
import app.di.AppInjector
import com.netease.gamechat.im.model.MemberInfo
import app.login.UserSession
import com.netease.gamechat.model.UserInfo
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.umeng.analytics.MobclickAgent

class FollowRecommendAction(
    val parent: ExitRoomAction
) : () -> Unit {
    override fun invoke() {
        val recommendList = mutableListOf<MemberInfo>()
        val room = ChatRoomManager.currentRoom
        // A null room makes this comparison false, so cached members are skipped then too.
        if (room?.isTopicTypeTwo() == false) {
            ChatRoomManager.memberCache.values.forEach {
                if (!it.isAdmin) {
                    recommendList.add(it)
                }
            }
        }
        // 当前用户不在房间成员中时不推荐关注
        val followList: List<MemberInfo> = MicManager.currentMember?.run {
            // The threshold is ten minutes: 10 * 60 * 1000 = 600000 ms.
            val stayedLongEnough = ChatRoomManager.stayTime - this.enterTime >= 10 * 60 * 1000
            if (stayedLongEnough) {
                MicManager.getOccupiedMics().forEach {
                    it.member?.let { t ->
                        // 首次使用时从本地缓存加载当前用户信息
                        if (UserSession.extraUserInfo == null) {
                            val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                            val userInfoData = MutableLiveData<UserInfo>()
                            if (!json.isBlank()) {
                                userInfoData.value = ApiService.fromJson(json, UserInfo::class.java)
                            }
                            UserSession.extraUserInfo = userInfoData
                        }
                        val selfId = UserSession.extraUserInfo?.value?.id
                        if (t.userId != selfId
                            && !t.isAdmin && !t.isOwner && stayedLongEnough
                        ) {
                            // Mic members who entered no later than the current user are added
                            // directly; later entrants must have their own ten minutes.
                            if (t.enterTime <= this.enterTime) {
                                if (!recommendList.contains(t)) {
                                    recommendList.add(t)
                                }
                            } else if ((ChatRoomManager.enterTimestamp +
                                        (SystemClock.elapsedRealtime() - ChatRoomManager.roomEnterElapsed) - t.enterTime
                                        >= 10 * 60 * 1000)
                                && !recommendList.contains(t)
                            ) {
                                recommendList.add(t)
                            }
                        }
                    }
                }
            }
            recommendList
        } ?: emptyList()
        if (followList.isNotEmpty()) {
            val activity = parent.owner
            val eventId = "vcroom_recommond_follow_view"
            AppLogger.info("[report event] eventId $eventId params null")
            MobclickAgent.onEvent(activity, eventId)
            val dialog = FollowTeammatesDialog().apply {
                this.dismissCallback = LeaveRoomAction(this@FollowRecommendAction)
                // The chosen members travel to the dialog as JSON.
                arguments = bundleOf(
                    "EXTRA_INFO_LIST" to ApiService.toJson(followList)
                )
            }
            dialog.show(activity.supportFragmentManager, "follow")
        } else {
            parent.owner.chatRoomViewModel.exitRoom(parent.owner.room!!)
            parent.owner.finish()
        }
    }
}
