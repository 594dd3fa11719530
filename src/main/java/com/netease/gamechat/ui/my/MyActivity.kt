/*
 * Opens a profile screen for the user id passed in the extra and decides whether that profile
 * belongs to the signed-in account. onCreate closes at once on a missing or blank id. Otherwise it
 * fills UserSession.loginInfo from the cached "user_info" preference JSON when needed, records the
 * current account, and hosts UserProfileFragment.
 */
package com.netease.gamechat.ui.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.ChatRoomBaseActivity
import app.bind.adapter.UserProfileFragment
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo

class MyActivity : ChatRoomBaseActivity() {

    companion object {
        fun start(context: Context, userId: String) {
            val intent = Intent(context, MyActivity::class.java)
            intent.putExtra("extra_user_id", userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)

        val userId = intent.getStringExtra("extra_user_id")
        if (userId.isNullOrBlank()) {
            finish()
            return
        }

        // Restore the cached login info from preferences when it is not loaded yet
        var loginInfo = UserSession.loginInfo
        if (loginInfo == null) {
            val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
            // A blank cached value leaves loginInfo null.
            if (json.isNotBlank()) {
                UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                loginInfo = UserSession.loginInfo
            }
        }
        // With no login info, the account becomes "", so any non-blank userId yields isOther =
        // true. Only an exact id match shows the profile as the user's own.
        val currentAccount = loginInfo?.userId ?: ""
        UserSession.currentAccount = currentAccount

        supportFragmentManager.beginTransaction()
            .replace(R.id.clContainer, UserProfileFragment.newInstance(
                userId,
                isOther = (currentAccount != userId)
            ))
            .commit()
    }
}
