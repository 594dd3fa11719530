/*
 * Gives the tag fetcher its API service and holds a pending text field that starts empty.
 */
package app.bind.adapter

import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService

class UserViewModel(
    val apiService: ApiService
) : BaseViewModel() {
    var pendingText = ""
}
