/*
 * Holds the blacklist screen's state: the loaded users, the paging request sent with each fetch
 * and a flag for more pages.
 */
package app.blacklist

import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.BlackListUserInfo
import com.netease.gamechat.model.Page

class BlackListViewModel(val apiService: ApiService) : BaseViewModel() {
    val blackList = mutableListOf<BlackListUserInfo>()
    var page = Page(null, 1, 15)
    var hasMore = true

}
