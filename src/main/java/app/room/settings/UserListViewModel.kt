/*
 * Keeps mutable list state for a user picker and wraps the follow request in a Resource.
 */
package app.room.settings

import app.base.BaseViewModel
import app.model.Resource
import app.model.Status
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo

class UserListViewModel(@JvmField val apiService: ApiService) : BaseViewModel() {
    var loading = false

    var users: MutableList<UserInfo> = ArrayList()

    var selectedUsers: MutableList<UserInfo> = arrayListOf()

    var enabled = true

    /**
     * Follows [userId]; failures report code -1.
     */
    suspend fun followUser(userId: String): Resource<Any?> = try {
        Resource(Status.SUCCESS, apiService.followUser(userId).await().data, null)
    } catch (e: Exception) {
        // Any exception, including one from the awaited request, is caught here, so callers get an
        // error Resource instead of a thrown exception.
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
