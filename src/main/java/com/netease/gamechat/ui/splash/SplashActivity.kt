/*
 * Decides where the app goes at launch. A relaunch from the launcher into an existing task just
 * closes. A debug build with no test host opens the server setting dialog. Otherwise a delayed
 * block picks the next screen from the login state. The login info comes from UserSession or,
 * failing that, from the JSON stored under the "user_info" preference, which is then cached back
 * into UserSession. Users who have finished the novice step go to MainActivity, and parseFCMIntent
 * may then open a P2P chat from an FCM notification; everyone else goes to LoginActivity.
 */
package com.netease.gamechat.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.base.ChatRoomBaseActivity
import app.dev.dialog.ServerSettingDialog
import app.dev.dialog.TestServerConfig
import app.di.AppInjector
import app.login.UserSession
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.FCMPayload
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.ui.login.LoginActivity
import com.netease.gamechat.ui.main.MainActivity
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONException
import org.json.JSONObject

/**
 * CancelAdapt opts this activity out of AndroidAutoSize's density adaptation.
 */
class SplashActivity : ChatRoomBaseActivity(), CancelAdapt {
    companion object {
        const val INITIAL_VALUE: Int = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //任务栈已存在时从Launcher点击启动，直接关闭，回到已有界面
        val action = intent.action
        // isTaskRoot is false only when other activities sit below this one in the task, which is
        // how an already running task is detected; a null action skips the check entirely.
        if (action != null && !isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        // 未配置测试服务器时，提示设置服务器
        if (ApiService.isDebug() && TestServerConfig.readTestHost() == null) {
            // No navigation is scheduled on this path, so the splash stays up behind the dialog.
            ServerSettingDialog(this).show()
            return
        }

        postDelayed(1000) {
            val info: LoginInfo?
            info = if (UserSession.loginInfo == null) {
                val pref: String =
                        SharedPrefs.getPref(
                            AppInjector.app,
                            "user_info",
                            ""
                        )
                if (pref.isBlank()) {
                    null
                } else {
                    UserSession.loginInfo = ApiService.fromJson(pref, LoginInfo::class.java)
                    UserSession.loginInfo
                }
            } else {
                UserSession.loginInfo
            }
            if (info != null) {
                if (UserSession.loginInfo==null) {
                    val pref: String = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                    if (pref.isBlank()) {
                    } else {
                        UserSession.loginInfo = ApiService.fromJson(pref, LoginInfo::class.java)
                    }
                }
                when {
                    //已登录
                    UserSession.loginInfo!!.hasFinishedNovice() -> {
                        MainActivity.start(this)
                        // This runs after MainActivity.start, so a chat opened from a notification
                        // is started after the main screen.
                        parseFCMIntent()
                        finish()
                    }
                    //已登录但是新手未完成，进入登录页
                    else -> {
                        LoginActivity.start(this)
                        finish()
                    }
                }
            } else {
                //未登录
                LoginActivity.start(this)
                finish()
            }
        }
    }

    /**
     * Declared as an Activity extension, so intent and startActivity refer to the receiver
     * activity; the local intent in the P2P branch shadows that property.
     */
    private fun Activity.parseFCMIntent() {
        if (NIMClient.getService(MixPushService::class.java).isFCMIntent(intent)) {
            val payload =
                    NIMClient.getService(MixPushService::class.java).parseFCMPayload(this.intent)
            if (!TextUtils.isEmpty(payload)) {
                try {
                    // The FCM payload is a JSON object whose "msg" field holds another JSON
                    // string, which is deserialized into FCMPayload.
                    val datJson = JSONObject(payload)
                    val msgJson: String? = datJson.optString("msg")
                    if (msgJson != null) {
                        val fcmPayload = ApiService.fromJson(msgJson, FCMPayload::class.java)
                        if (fcmPayload != null) {
                            val type = fcmPayload.type
                            when {
                                // Only P2P sessions open a chat; other session types, or a null
                                // type, fall through without starting anything.
                                type != null && SessionTypeEnum.typeOfValue(type) == SessionTypeEnum.P2P -> {
                                    val account = fcmPayload.from
                                    if (account != null) {
                                        val sessionId = account
                                        val intent =
                                                Intent(this, ChatActivity::class.java)
                                        // The sender account from the payload becomes the chat
                                        // session id under the "acc_id" extra.
                                        intent.putExtra(
                                                "acc_id",
                                                sessionId
                                        )
                                        startActivity(intent)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Malformed JSON only prints the stack trace, and the payload is still logged
                    // below.
                    e.printStackTrace()
                }
            }
            // This is logged for every FCM intent, including when the payload is empty or could
            // not be parsed.
            AppLogger.info("FCM payload:$payload")
        }
    }

    /**
     * Overrides the base-class hook with false for this screen.
     */
    override fun shouldShowChatRoom(): Boolean {
        return false
    }
}
