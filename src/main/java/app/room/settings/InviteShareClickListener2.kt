/*
 * A touchable span that opens a share dialog asking others to follow the current user. Its four
 * constructor values pass straight to QMUITouchableSpan.
 */
package app.room.settings

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import com.qmuiteam.qmui.span.QMUITouchableSpan

class InviteShareClickListener2(
    private val fragment: RecentContactFragment,
    type: Int,
    msgType: Int,
    icon: Int,
    color: Int,
) : QMUITouchableSpan(type, msgType, icon, color) {

    override fun onSpanClick(view: View) {
        // When UserSession has no extraUserInfo, it is filled from prefs. Blank prefs leave the
        // LiveData empty, so the name formatted into the invite text is null.
        if (UserSession.extraUserInfo == null) {
            val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val liveData = MutableLiveData<UserInfo>()
            if (!json.isBlank()) {
                liveData.value = ApiService.fromJson(json, UserInfo::class.java)
            }
            UserSession.extraUserInfo = liveData
        }
        // The dialog is shown in the fragment's child fragment manager under the tag
        // "shareDialog".
        ShareDialogFragment.newInstance(
            1001,
            fragment.getString(
                R.string.share_invite_user_for_follow,
                UserSession.extraUserInfo?.value?.name
            ),
            false
        ).show(fragment.childFragmentManager, "shareDialog")
    }

}
