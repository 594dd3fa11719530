/*
 * Passes a topic Resource to handleResult, with TopicInfoCallback2 as the success handler.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.TopicInfo

class TopicObserver<T>(val owner: RoomSettingFragment) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        (t as Resource<TopicInfo>).handleResult(onSuccess = TopicInfoCallback2(this))
    }
}
