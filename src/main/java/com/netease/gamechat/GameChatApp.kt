package com.netease.gamechat

import analytics.AnalyticsReporter
import android.app.Application
import app.analytics.AnalyticsManager
import app.db.ReflectionUtil
import app.dev.dialog.TestServerConfig
import app.di.ActivityTracker
import app.di.AppComponent
import app.di.AppDefaults
import app.di.AppInjector
import app.login.UserSession
import app.oaid.AdIdFetcher
import app.oaid.IdCallback
import app.oaid.NullSafeCallback
import app.oaid.OaidManager
import app.tracking.EventTracker
import com.bun.miitmdid.core.MdidSdkHelper
import com.netease.gamechat.api.ApiService
import com.netease.nimlib.sdk.NIMClient
import com.netease.gamechat.im.NimNotificationDispatchActivity
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URL
import java.security.MessageDigest

open class GameChatApp : Application(), HasAndroidInjector {

    lateinit var component: AppComponent

    /**
     * Work that outlives any screen, such as following a user from a deep link.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val apiService: ApiService
        get() = component.apiService.get()

    override fun onCreate() {
        super.onCreate()
        AppInjector.app = this
        // The stored configs' AES key: the hex of a digest of what ReflectionUtil reads of this install (32 characters)
        ReflectionUtil.secretKey = ReflectionUtil.loadReflectedBytes(this)
            ?.let { bytes -> MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) } }
        component = AppComponent(AppDefaults(), this, null)
        registerActivityLifecycleCallbacks(ActivityTracker(this))
        // A tap on a message notification opens the conversation over the main screen.
        NIMClient.init(this, SDKOptions().apply {
            statusBarNotificationConfig = StatusBarNotificationConfig().apply {
                notificationEntrance = NimNotificationDispatchActivity::class.java
            }
        })
        AnalyticsReporter.enabled = true

        val tracker = EventTracker(
            this,
            "gc",
            "",
            collectorUrl,
            "gc",
            "",
            true,
            true
        )
        tracker.uid = UserSession.loginInfo?.userId
        AnalyticsManager.tracker = tracker

        OaidManager.appContext = this
        OaidManager.enabled = true
        MdidSdkHelper.InitSdk(this, true, OaidManager.listener)
        // The advertising id (cached in prefs) is asked for off the main thread; without one, the OAID stands in.
        AdIdFetcher.prefs = getSharedPreferences("ad_id", MODE_PRIVATE)
        AdIdFetcher.pendingCallbacks.add(NullSafeCallback(object : IdCallback {
            override fun onIdResult(oaid: String?) {
                tracker.oaid = oaid
            }
        }))
        Thread(AdIdFetcher(this)).start()
    }

    /** The event collector: at the root of the production API host; the poster takes HTTPS only. */
    open val collectorUrl: String
        get() = URL(URL(DEFAULT_API_HOST), "/collector").toString()

    override fun androidInjector(): AndroidInjector<Any> = component.activityInjector()

    companion object {
        /**
         * The API host when no server is picked in the server setting, as the API service uses.
         */
        const val DEFAULT_API_HOST = "https://api.example/app/v1/"
    }
}
