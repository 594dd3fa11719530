/*
 * Carries an ApiService as a public property of a BaseViewModel subclass.
 */
package app.blacklist

import app.base.BaseViewModel
import com.netease.gamechat.api.ApiService

class ApiHolder(val apiService: ApiService) : BaseViewModel()
