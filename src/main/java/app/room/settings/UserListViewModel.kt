package app.room.settings

import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo

class UserListViewModel(@JvmField val apiService: ApiService) : BaseViewModel() {
    var loading = false

    var users: MutableList<UserInfo> = ArrayList()

    /**
     * Separate from users, so reassigning users leaves the current selection intact.
     */
    var selectedUsers: MutableList<UserInfo> = arrayListOf()

    var enabled = true
}
