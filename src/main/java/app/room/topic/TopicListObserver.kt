/*
 * Reacts to topic-list Resource updates on a LobbyFragment. Loading results show their data
 * flagged as loading. Success or error stops the refresh indicator, unblocks touches on the
 * coordinator layout and installs a fresh app bar offset listener. Success also shows the loaded
 * topics, while error shows the message as a toast.
 */
package app.room.topic

import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.CustomCoordinatorLayout
import com.netease.gamechat.widget.SwipeToLoadLayout.SwipeToLoadLayout
import app.model.Resource
import app.model.Status
import unnamed.AppBarOffsetListener

class TopicListObserver<T>(val owner: LobbyFragment) : Observer<T> {

    override fun onChanged(t: T) {
        // The observed value must be a Resource and its data a List, or the casts throw.
        val resource = t as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                owner.requireView().findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                owner.requireView().findViewById<CustomCoordinatorLayout>(R.id.ebw_swipe_target).touchBlocked = false
                // The listener gets 0 here and 1 on error, plus this observer.
                setAppBarListener(AppBarOffsetListener(0, this))
                resource.data?.let {
                    owner.updateTopics(it as List<TopicInfo>, false)
                }
            }
            Status.ERROR -> {
                resource.message?.let { owner.showToast(it) }
                owner.requireView().findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                owner.requireView().findViewById<CustomCoordinatorLayout>(R.id.ebw_swipe_target).touchBlocked = false
                setAppBarListener(AppBarOffsetListener(1, this))
            }
            Status.LOADING -> {
                resource.data?.let {
                    owner.updateTopics(it as List<TopicInfo>, true)
                }
            }
        }
    }

    // Replaces the previous load's listener, so refreshes do not stack listeners on the app bar.
    private fun setAppBarListener(listener: AppBarLayout.OnOffsetChangedListener) {
        val appBar = owner.requireView().findViewById<AppBarLayout>(R.id.appBar)
        // The old listener must be removed before appBarListener is overwritten, since that field
        // is the only reference to it.
        appBar.removeOnOffsetChangedListener(owner.appBarListener)
        owner.appBarListener = listener
        appBar.addOnOffsetChangedListener(listener)
    }
}
