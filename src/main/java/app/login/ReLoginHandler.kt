/*
 * Handles a forced sign-out: it wipes stored and in-memory login state, leaves any chat room, then
 * shows at most one confirm dialog over the top activity that leads to the login screen. All work
 * runs in a GlobalScope coroutine on the main thread, so network-thread callers return at once.
 * The dialog field is the only shared state.
 */
package app.login

import com.netease.gamechat.R
import com.netease.gamechat.ui.login.LoginActivity
import app.analytics.AnalyticsManager
import app.chatroom.ui.ChatRoomManager
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.room.widget.ConfirmDialog
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ReLoginHandler {

    /**
     * The dialog on screen; null lets a new one be created.
     */
    private var dialog: ConfirmDialog? = null

    init {
        // Dagger injection through the application's injector
        val app = AppInjector.app as HasAndroidInjector
        app.androidInjector().inject(this)
    }

    fun showMessage(message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // A blank user_info makes UserSession's loginInfo getter return null instead of
                // restoring from prefs.
                SharedPrefs.putPref(AppInjector.app, "user_info", "")
                AnalyticsManager.setUid(null)
                UserSession.loginInfo = null
                ChatRoomManager.exitRoom(true)
            } catch (e: Exception) {
                e.printStackTrace()
                // If clearing state fails, no dialog is shown.
                return@launch
            }
            try {
                val topActivity = AppInjector.topActivity()
                // Drop a dialog that was closed without confirm or whose activity is going away
                val shown = dialog
                // An ownerActivity of null counts as finishing, because null != false is true.
                if (shown != null && (!shown.isShowing || shown.ownerActivity?.isFinishing != false)) {
                    dialog = null
                }
                // Only one dialog at a time; cleared again on confirm
                if (topActivity != null && dialog == null) {
                    dialog = ConfirmDialog(
                            topActivity,
                            null,
                            message,
                            topActivity.getString(R.string.confirm),
                            {
                                // Cleared first so a later forced sign-out can show a fresh
                                // dialog.
                                dialog = null
                                // Avoids opening a second login screen when the user is already on
                                // it.
                                if (topActivity !is LoginActivity) {
                                    LoginActivity.start(topActivity)
                                }
                            }
                    ).apply { show() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
