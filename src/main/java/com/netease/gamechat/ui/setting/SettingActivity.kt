/*
 * Runs the settings screen: on creation it checks for an app update and wires each row to a click
 * handler, and on every resume it re-reads whether notifications are allowed. The update check
 * runs as a coroutine in the UserInfoViewModel's scope, writing into a LiveData that
 * UpdateCheckObserver handles for this activity. Most rows share SettingClickHandler, told apart
 * by an integer code passed with the activity. The black list row uses BlackListClickListener, and
 * the push switch uses NotificationToggleListener. onResume reports the notification state to
 * analytics, shows or hides the notification row, and shifts the update row's top margin to match.
 */
package com.netease.gamechat.ui.setting

import com.netease.gamechat.api.onSingleClick
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsReporter
import app.base.ChatRoomBaseActivity
import app.model.Resource
import com.netease.gamechat.model.UpdateVersionInfo
import app.bind.adapter.UserInfoViewModel
import app.bind.adapter.VersionChecker
import app.blacklist.BlackListClickListener
import app.blacklist.NotificationToggleListener
import app.blacklist.UpdateCheckObserver
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import unnamed.SettingClickHandler

class SettingActivity : ChatRoomBaseActivity() {

    private lateinit var mViewModel: UserInfoViewModel

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getViewModel(activity: SettingActivity): UserInfoViewModel {
            return activity.mViewModel
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate and the light-mode calls.
        window.navigationBarColor = Color.parseColor("#F2F4F7")
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarLightMode(this)
        ApiService.setNavigationBarLightMode(this)
        setContentView(R.layout.activity_setting)
        mViewModel = ViewModelProvider(this, viewModelFactory).get(UserInfoViewModel::class.java)

        findViewById<TextView>(R.id.tvWarningTxt).text = "v1.0.4"

        val result = MutableLiveData<Resource<UpdateVersionInfo>>()
        // The check publishes into result. That LiveData is observed only after launch, but
        // LiveData hands its latest value to an observer when it attaches, so an early result is
        // still delivered.
        mViewModel.scope.launch { VersionChecker(result, mViewModel).check() }
        result.observe(
            this,
            UpdateCheckObserver(this)
        )

        // Codes 0 to 5 here select back, check update, log out, feedback, user agreement and
        // privacy policy.
        findViewById<ImageView>(R.id.ivBack).onSingleClick(action = SettingClickHandler(0, this))

        findViewById<SwitchCompat>(R.id.svPushPermissionStatus).setOnCheckedChangeListener(NotificationToggleListener(this))

        findViewById<QMUIRoundRelativeLayout>(R.id.clCheckUpdate).onSingleClick(action = SettingClickHandler(1, this)
        )

        findViewById<TextView>(R.id.tvLoginOut).onSingleClick(action = SettingClickHandler(2, this))

        // Passed as is, with no activity argument, unlike the other row handlers.
        findViewById<QMUIRoundFrameLayout>(R.id.flBlackNameList).onSingleClick(action = BlackListClickListener
        )

        findViewById<QMUIRoundFrameLayout>(R.id.flFeedback).onSingleClick(action = SettingClickHandler(3, this))

        findViewById<QMUIRoundFrameLayout>(R.id.flUserAgreement).onSingleClick(action = SettingClickHandler(4, this))

        findViewById<QMUIRoundFrameLayout>(R.id.flPrivacyPolicy).onSingleClick(action = SettingClickHandler(5, this))

    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a change made in system settings while away shows on return.
        val havePush = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val viewLp = findViewById<QMUIRoundRelativeLayout>(R.id.clCheckUpdate).layoutParams as ViewGroup.MarginLayoutParams
        // Not allowed: the switch is turned off, the notification row is shown and the update
        // row's top margin is 0.
        if (!havePush) {
            val params = mapOf("result" to "不允许")
            Log.d("SettingActivity", "[report event] eventId push_auth_result params $params")
            MobclickAgent.onEventObject(this, "push_auth_result", params)
            findViewById<SwitchCompat>(R.id.svPushPermissionStatus).isChecked = false
            findViewById<QMUIRoundFrameLayout>(R.id.flNotification).visibility = View.VISIBLE
            viewLp.topMargin = ApiService.dp2px(this, 0)
        } else {
            val params = mapOf("result" to "允许")
            Log.d("SettingActivity", "[report event] eventId push_auth_result params $params")
            MobclickAgent.onEventObject(this, "push_auth_result", params)
            AnalyticsReporter.logEvent2("notification")
            findViewById<QMUIRoundFrameLayout>(R.id.flNotification).visibility = View.GONE
            viewLp.topMargin = ApiService.dp2px(this, 32)
        }

        // Assigning the params back applies the changed margin to the view.
        findViewById<QMUIRoundRelativeLayout>(R.id.clCheckUpdate).layoutParams = viewLp
    }

}
