package app.bind.adapter

import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.AndroidVersionInfo
import app.base.BaseViewModel
import app.jalnolia.JalnoliaService

/**
 * Holds the app version info, which stays null until something assigns it.
 */
class UserInfoViewModel(
    val apiService: ApiService,
    private val jalnoliaService: JalnoliaService,
) :
    BaseViewModel() {
    /**
     * App的版本信息
     */
    var versionInfo: AndroidVersionInfo? = null
}
