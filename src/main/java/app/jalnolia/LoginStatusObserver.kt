/*
 * Reacts to online-status changes pushed by the IM SDK. On LOGINED it re-enters the room held by
 * ChatRoomManager. For every status it then logs it, publishes it through the service's
 * statusLiveData, and shows a re-login message for forbidden or kicked accounts.
 */
package app.jalnolia

import app.chatroom.ui.ChatRoomManager
import app.common.util.AppLogger
import app.di.AppInjector
import app.login.ReLoginHandler
import com.netease.gamechat.R
import com.netease.gamechat.api.BusinessErrorException
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import kotlinx.coroutines.launch

class LoginStatusObserver(private val viewModel: JalnoliaService) : Observer<StatusCode> {
    override fun onEvent(code: StatusCode?) {
        if (code == StatusCode.LOGINED) {
            // Re-enter the current room once logged in again
            ChatRoomManager.currentRoom?.run {
                // Runs on the service's scope so the suspending await can be used. A
                // BusinessErrorException shows the break-link dialog on the top activity, if there
                // is one, and exits the room. Any other exception is only logged.
                viewModel.scope.launch {
                    try {
                        viewModel.apiService.enterRoom(roomId).await()
                    } catch (ex: Exception) {
                        AppLogger.info(ex.message.toString())
                        if (ex is BusinessErrorException) {
                            AppInjector.topActivity()
                                ?.also { ChatRoomManager.showBreakLinkDialog(it) }
                            ChatRoomManager.exitRoom(true)
                        }
                    }
                }
            }
        }
        AppLogger.info("jalnolia online status changed:$code")
        // Every status, null included, reaches statusLiveData observers before the message cases
        // below.
        viewModel.statusLiveData.postValue(code)
        when (code) {
            StatusCode.FORBIDDEN -> {
                ReLoginHandler.showMessage(viewModel.context.getString(R.string.account_forbid_tips))
            }
            StatusCode.KICK_BY_OTHER_CLIENT, StatusCode.KICKOUT -> {
                ReLoginHandler.showMessage(viewModel.context.getString(R.string.other_device_login))
            }
            else -> {
            }
        }
    }
}
