/*
 * Holds only the ApiService used to load the favourite game list.
 */
package app.di.providers

import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService

class RegisterStepTwoViewModel(val apiService: ApiService) : BaseViewModel() {
}
