/*
 * View model for the user profile screen, holding the API service, the topic repository, the
 * profile's bound games, its user info and whether it belongs to someone else.
 */
package app.bind.adapter

import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.model.UserInfo
import app.base.BaseViewModel
import app.repository.TopicRepository

class UserProfileViewModel(
    val apiService: ApiService,
    val topicRepository: TopicRepository
) : BaseViewModel() {
    var gameBindInfos: MutableList<GameBindInfo> = ArrayList()

    /**
     * 是否是他人的主页
     */
    var isOther = false

    lateinit var userInfo: UserInfo
}
