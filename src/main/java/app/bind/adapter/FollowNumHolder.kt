/*
 * Observes follow-count results and passes only an onSuccess handler, FollowNumUpdater built with
 * this holder, to handleResult.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.FollowNumInfo

/**
 * 关注数结果观察者
 */
class FollowNumHolder(val fragment: UserProfileFragment, val shouldTrack: Boolean) : Observer<Resource<FollowNumInfo>> {
    override fun onChanged(value: Resource<FollowNumInfo>) {
        value.handleResult(onSuccess = FollowNumUpdater(this))
    }
}
