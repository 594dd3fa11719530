/*
 * Wraps an ApiService in a view model and adds no members of its own.
 */
package app.room.topic

import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService

class ApiViewModel(
    val apiService: ApiService
) : BaseViewModel()
