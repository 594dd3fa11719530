/*
 * Applies fresh follow counts to the profile fragment held by `holder`. It first reports the
 * following count when `shouldTrack` is set, then copies both counts into the view model's user
 * info and writes them into the two count text views.
 */
package app.bind.adapter

import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.model.FollowNumInfo

/**
 * 更新关注数
 */
internal class FollowNumUpdater(private val holder: FollowNumHolder) : (FollowNumInfo) -> Unit {
    override fun invoke(latestInfo: FollowNumInfo) {
        holder.fragment.apply {
            if (holder.shouldTrack) {
                trackFollowing(latestInfo.followingAmount)
            }
            // With no user info the counts are neither stored nor shown. `requireView` throws if
            // the fragment currently has no view.
            if (viewModel.userInfo != null) {
                viewModel.userInfo.followerAmount = latestInfo.followerAmount
                viewModel.userInfo.followingAmount = latestInfo.followingAmount
                requireView().findViewById<TextView>(R.id.tvWatchingNum).text =
                    viewModel.userInfo.followingAmount.toString()
                requireView().findViewById<TextView>(R.id.tvWatchedNum).text =
                    viewModel.userInfo.followerAmount.toString()
            }
        }
    }
}
