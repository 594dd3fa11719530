package app.di.providers

import android.content.Context
import app.jalnolia.JalnoliaService
import com.netease.gamechat.api.ApiService

/**
 * The login view model of FreeLoginDialog; the guest login is LoginViewModel.freeLogin.
 */
class FreeLoginViewModel(
    context: Context,
    apiService: ApiService,
    jalnoliaService: JalnoliaService
) : LoginViewModel(context, apiService, jalnoliaService)
