/*
 * Shows a quick-matching screen that fades in, displays the current user's avatar and offers a
 * cancel button. On view creation it fills UserSession.extraUserInfo from a JSON string in shared
 * preferences if the session has none, then loads that user's avatar into the image view. The
 * cancel click is forwarded to cancelCallback. Views are looked up through findCachedViewById,
 * whose cache is emptied in onDestroyView.
 */
package app.di.providers.mapping

import com.netease.gamechat.api.onSingleClick
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.transition.TransitionInflater
import app.base.BaseFragment
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class QuickMatchingFragment : BaseFragment() {

    /**
     * Set by the host screen and invoked from the cancel button's single-click handler; while it
     * is null the click does nothing.
     */
    var cancelCallback: (() -> Unit)? = null

    /**
     * Maps view ids to looked-up views; it is created lazily and cleared in onDestroyView so views
     * from a destroyed layout are not returned.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade_in)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quick_matching, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restore the stored user info once if the session holds none yet
        if (UserSession.extraUserInfo == null){
            // The empty default means nothing is stored; the LiveData is then installed without a
            // value, and no avatar is shown.
            val avatar = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val avatarData = MutableLiveData<UserInfo>()
            if (avatar.isNotBlank()) {
                avatarData.value =  ApiService.fromJson(
                    avatar,
                    UserInfo::class.java
                )
            }
            // The LiveData is installed even when it is empty, so later view creations skip the
            // preference read.
            UserSession.extraUserInfo = avatarData
        }
        UserSession.extraUserInfo?.value?.let {
            imageLoader.display(it.avatar, findCachedViewById(R.id.ivAvatar) as QMUIRadiusImageView2)
        }
        (findCachedViewById(R.id.btnCancel) as QMUIRoundButton).onSingleClick {
            cancelCallback?.invoke()
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks views up once per view lifecycle and keeps them, misses included
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            // Without a view, before onCreateView or after it is destroyed, nothing is cached and
            // null is returned.
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }
}
