/*
 * Casts each observed value to MicInfo and hands it to the owning activity's updateMicInfo.
 */
package app.base

import androidx.lifecycle.Observer
import com.netease.gamechat.im.model.MicInfo

class MicInfoObserver<T>(val owner: ChatRoomBaseActivity) : Observer<T> {
    override fun onChanged(originT: T) {
        val data = originT as MicInfo
        owner.updateMicInfo(data)
    }
}
