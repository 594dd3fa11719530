/*
 * Holds the signed-in user's state in memory, backed by SharedPrefs JSON under "user_info" and
 * "extra_user_info". Both persisted values are restored lazily on first read, so setting a backing
 * field to null forces a reload from prefs. saveLoginInfo is the write path keeping prefs,
 * analytics uid and memory in step.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsManager
import app.common.util.SharedPrefs
import app.di.AppInjector
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.UserInfo

object UserSession {
    var vendorName = "netease"
        private set
    var currentAccount = ""
    var currentSessionKey = ""
    /**
     * Assigning null only clears memory; the next read restores whatever prefs still hold.
     */
    var loginInfo: LoginInfo? = null
        get() {
            // Lazily restored from the stored JSON
            if (field == null) {
                val json =
                        SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (json.isBlank()) {
                    return null
                }
                field = ApiService.fromJson(json, LoginInfo::class.java)
            }
            return field
        }

    fun getAccountName(): String {
        // Returns an empty string when logged out, and caches the result in currentAccount each
        // call.
        return loginInfo?.userId.orEmpty().also {
            currentAccount = it
        }
    }

    var extraUserInfo: MutableLiveData<UserInfo>? = null
        get() {
            if (field == null) {
                val json =
                        SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                // Always creates the LiveData, even with nothing stored, so the getter never
                // yields null.
                field = MutableLiveData<UserInfo>().also {
                    if (json.isNotBlank()) {
                        it.value = ApiService.fromJson(json, UserInfo::class.java)
                    }
                }
            }
            return field
        }

    var gameBindings: MutableList<GameBindInfo>? = null

    fun saveExtraUserInfo(info: UserInfo) {
        // If serialization yields null, prefs keep the old value while memory still updates.
        ApiService.toJson(info)?.let {
            SharedPrefs.putPref(AppInjector.app, "extra_user_info", it)
        }
        extraUserInfo?.value = info
    }

    fun saveLoginInfo(newInfo: LoginInfo?) {
        if (newInfo != null) {
            ApiService.toJson(newInfo)?.let {
                SharedPrefs.putPref(AppInjector.app, "user_info", it)
            }
            AnalyticsManager.setUid(newInfo.userId)
        } else {
            SharedPrefs.putPref(AppInjector.app, "user_info", "")
            AnalyticsManager.setUid(null)
        }
        // After a null save, the getter finds the blank pref and keeps returning null.
        loginInfo = newInfo
    }

    fun updateLoginInfo(avatar: String, name: String, gender: Int, finishNoviceFlag: Int) {
        // With no current login, null is passed on, which clears the stored login and the
        // analytics uid.
        saveLoginInfo(loginInfo?.apply {
            this.avatar = avatar
            this.name = name
            this.gender = gender
            this.finishNoviceFlag = finishNoviceFlag
        })
    }
}
