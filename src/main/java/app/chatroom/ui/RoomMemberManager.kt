/*
 * View model that launches member and follow requests in its scope and returns a fresh
 * MutableLiveData for each call, which callers observe for the Resource result. fetchMembers hands
 * the work to FollowCoroutine, while follow calls the API directly and turns any exception into an
 * error Resource.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MemberInfo
import app.model.Resource
import com.netease.gamechat.model.FollowResult
import kotlinx.coroutines.launch

class RoomMemberManager(val apiService: ApiService) : BaseViewModel() {

    val memberAccIds = mutableSetOf<String>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var memberInfoList: List<MemberInfo>

    /**
     * Follows the other members of the room (the current room when roomId is null); subRoomId goes
     * to the server as the page token.
     */
    fun fetchMembers(
        roomId: String? = null,
        subRoomId: String? = null
    ): MutableLiveData<Resource<FollowResult>> {
        val memberList = MutableLiveData<Resource<FollowResult>>()

        scope.launch {
            // Without an explicit roomId the current room's id is used, and an empty string when
            // no room is joined.
            FollowCoroutine(
                memberList,
                this@RoomMemberManager,
                roomId ?: ChatRoomManager.currentRoom?.roomId ?: "",
                subRoomId
            )()
        }

        return memberList
    }

    /** Follows one member. */
    fun follow(userId: String): MutableLiveData<Resource<Any?>> {
        val result = MutableLiveData<Resource<Any?>>()
        scope.launch {
            result.value = try {
                Resource.success(apiService.followUser(userId).await().data)
            } catch (e: Exception) {
                Resource.error(e.message ?: "")
            }
        }
        return result
    }
}
