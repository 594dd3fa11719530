/*
 * Observes game-binding results and passes only an onSuccess handler, GameHistoryUpdater built
 * with this observer, to handleResult.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.GameBindInfo

/**
 * 游戏绑定信息结果观察者
 */
class ChatClickAction(val fragment: UserProfileFragment) : Observer<Resource<List<GameBindInfo>>> {
    override fun onChanged(value: Resource<List<GameBindInfo>>) {
        value.handleResult(onSuccess = GameHistoryUpdater(this))
    }
}
