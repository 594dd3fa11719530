/*
 * OkHttp interceptor that stamps each request with the session cookie, client headers, a custom
 * User-Agent and, for Chinese locales, a locale header. Login info comes from UserSession, or is
 * restored from the user_info pref and cached back into UserSession.
 */
package app.di

import android.content.Context
import android.os.Build
import app.common.util.SharedPrefs
import app.device.DeviceInfo
import app.login.UserSession
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class LocaleInterceptor(private val context: Context, private val locale: Locale) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBuilder = request.newBuilder()
        val loginInfo = UserSession.loginInfo ?: SharedPrefs.getPref(
            AppInjector.app,
            "user_info",
            ""
        ).let { rawString ->
            if (rawString.isNotBlank()) {
                UserSession.loginInfo =
                    ApiService.fromJson(rawString, LoginInfo::class.java)
                UserSession.loginInfo
            } else null
        }
        // Without login info the Cookie header is still added, with an empty value, and
        // currentSessionKey is cleared to empty.
        val sessionKey = loginInfo?.let { "sid=${it.sid}" } ?: ""
        UserSession.currentSessionKey = sessionKey
        // The platform User-Agent is dropped in this chain and replaced below.
        val builder = newBuilder
            .addHeader("Cookie", sessionKey)
            .addHeader("cv", "a1.0.4")
            .addHeader("deviceid", DeviceInfo.deviceId)
            .addHeader("channel", UserSession.vendorName)
            .removeHeader("User-Agent")
        val version = context.packageManager.getPackageInfo(
            context.packageName,
            0
        ).versionName
        val model = Build.MODEL
        val osV = Build.VERSION.RELEASE
        val metrics = context.resources.displayMetrics
        // Example: a display density of 3.0 yields a Scale/3.0 suffix after the model and Android
        // release.
        val userAgent = "GameChat/$version ($model; Android $osV; Scale/${metrics.density})"
        builder.addHeader("User-Agent", userAgent)
        // Only language zh gets the header, always as zh-CN whatever the region.
        if (locale.language == "zh") {
            builder.addHeader("locale", "zh-CN")
        }
        return chain.proceed(builder.build())
    }
}
