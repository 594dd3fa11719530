/*
 * Click handler for one recommended member: it logs and reports an analytics event, shows a
 * loading dialog, then follows the member's userId and passes the result to an observer.
 */
package app.chatroom.ui

import com.netease.gamechat.im.model.MemberInfo
import com.umeng.analytics.MobclickAgent
import app.util.text.StringHelper
import app.room.widget.LoadingDialog

class RecommendFollowHandler(val fragment: FollowTeammatesDialog): (MemberInfo, Int) -> Unit {
    override fun invoke(memberInfo: MemberInfo, index: Int) {
        val context = fragment.requireContext()
        StringHelper.logMessage("[report event] eventId ", "vcroom_recommond_follow_one", " params ", null)
        MobclickAgent.onEvent(context, "vcroom_recommond_follow_one")
        val dialogLoading = LoadingDialog(fragment.requireActivity())
        dialogLoading.show()
        // Because the fragment is the lifecycle owner, the result is delivered only while the
        // fragment is active, and the observer is removed when the fragment is destroyed.
        fragment.mViewModel.follow(memberInfo.userId).observe(fragment,
            FollowResultObserver(fragment,dialogLoading,memberInfo,index)
        )
    }
}
