package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MemberInfo
import kotlinx.coroutines.launch

class RoomMemberManager(val apiService: ApiService) : BaseViewModel() {

    val memberAccIds = mutableSetOf<String>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var memberInfoList: List<MemberInfo>

    fun fetchMembers(
        roomId: String? = null,
        subRoomId: String? = null
    ): MutableLiveData<List<MemberInfo>> {
        // A new LiveData for each call, returned at once while the fetch runs in scope.
        val memberList = MutableLiveData<List<MemberInfo>>()

        scope.launch {
            memberList.fetchMemberList(
                this@RoomMemberManager,
                roomId,
                subRoomId
            )
        }

        return memberList
    }
}
