/*
 * Enters the chat room described by the observer's detail, then refreshes follow state, reports an
 * analytics event and posts success to resultLiveData. Any exception along the way posts an error
 * instead. The callbacks handed to enterRoom react to a kick and to peer invites.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

internal suspend fun ChatRoomViewModel.StatusObserver.performEnterRoom() {
    try {
        ChatRoomManager.enterRoom(
            viewModel.context,
            detail,
            onKicked = {
                if (detail.isOwner()) {
                    // Only an owner's kick clears exitResult; kicks of other members change
                    // nothing here.
                    viewModel.exitResult.value = null
                }
            },
            onChatRoomSessionPeerInvited = {
                if (UserSession.extraUserInfo == null) {
                    // Lazily fills the extra user info from its cached JSON. A blank pref leaves
                    // the LiveData empty, so userInfo is null and every invited id counts as
                    // another user.
                    val source =
                        SharedPrefs.getPref(
                            AppInjector.app,
                            "extra_user_info",
                            "",
                        )
                    val liveData = MutableLiveData<UserInfo>()
                    if (source.isNotBlank()) {
                        liveData.value = ApiService.fromJson(source, UserInfo::class.java)
                    }
                    UserSession.extraUserInfo = liveData
                }
                val userInfo = UserSession.extraUserInfo?.value
                // Only look up peers other than the current user
                if (it != userInfo?.accId) {
                    val jsonStr = ApiService.toJson(arrayListOf(it))
                    if (jsonStr != null) {
                        viewModel.scope.launch {
                            fetchUserInfo(viewModel, jsonStr)
                        }
                    }
                }
            },
        )
        viewModel.updateFollowState(detail)
        val ctx = viewModel.context
        val map = hashMapOf<String, String>()
        // Flag 0 reports type "a", and any other value, for example 2, reports "b".
        val abTestFlag = (SharedPrefs.getPref(viewModel.context, "ab_test_flag", 0) as Number).toInt()
        AppLogger.info("ABTest flag:" + abTestFlag)
        map["type"] = if (abTestFlag == 0) "a" else "b"
        AppLogger.info("[report event] eventId enter_room_success params $map")
        MobclickAgent.onEventObject(ctx, "enter_room_success", map)

        resultLiveData.value = Resource.success(detail)
    } catch (e: Exception) {
        // A null message becomes the text "null", since toString is called on the nullable value.
        resultLiveData.value = Resource.error(e.message.toString())
    }
}
