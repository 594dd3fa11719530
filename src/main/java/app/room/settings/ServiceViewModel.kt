/*
 * Holds the API service and a search-user data source factory, which must be assigned before it is
 * first read.
 */
package app.room.settings

import app.base.BaseViewModel
import app.chat.item.SearchUserDataSourceFactory
import com.netease.gamechat.api.ApiService

class ServiceViewModel(@JvmField val apiService: ApiService) : BaseViewModel() {
    lateinit var messageSource: SearchUserDataSourceFactory
}
