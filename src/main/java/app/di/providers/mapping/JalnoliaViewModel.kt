package app.di.providers.mapping

import app.base.BaseViewModel
import app.jalnolia.JalnoliaService
import com.netease.gamechat.api.ApiService

/**
 * The main screen's view model: the IM service for the unread badge and login, and the API.
 */
class JalnoliaViewModel(
    val jalnoliaService: JalnoliaService,
    val apiService: ApiService
) : BaseViewModel()
