package app.room.topic

import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.netease.gamechat.R
import com.netease.gamechat.ui.CustomCoordinatorLayout
import com.netease.gamechat.widget.SwipeToLoadLayout.SwipeToLoadLayout
import app.model.Resource
import app.model.Status

class TopicListObserver<T>(private val owner: LobbyFragment) : Observer<T> {

    override fun onChanged(t: T) {
        val resource = t as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                owner.requireView().findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                owner.requireView().findViewById<CustomCoordinatorLayout>(R.id.ebw_swipe_target).touchBlocked = false
                owner.requireView().findViewById<AppBarLayout>(R.id.appBar)
                        .addOnOffsetChangedListener(
                                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                                    val max = owner.requireView().findViewById<AppBarLayout>(R.id.appBar).totalScrollRange
                                    val alphaFactor = if (max == 0) 1f else 1f - Math.abs(verticalOffset) * 1f / max
                                    owner.alphaFactor.m(alphaFactor)
                                }
                        )
                resource.data?.let {
                    owner.updateTopics(it as List<String>, false)
                }
            }
            Status.ERROR -> {
                resource.message?.let { owner.showToast(it) }
                owner.requireView().findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                owner.requireView().findViewById<CustomCoordinatorLayout>(R.id.ebw_swipe_target).touchBlocked = false
                owner.requireView().findViewById<AppBarLayout>(R.id.appBar)
                        .addOnOffsetChangedListener(
                                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                                    val max = owner.requireView().findViewById<AppBarLayout>(R.id.appBar).totalScrollRange
                                    val alphaFactor = if (max == 0) 1f else 1f - Math.abs(verticalOffset) * 1f / max
                                    owner.alphaFactor.m(alphaFactor)
                                }
                        )
            }
            Status.LOADING -> {
                resource.data?.let {
                    owner.updateTopics(it as List<String>, true)
                }
            }
        }
    }
}
