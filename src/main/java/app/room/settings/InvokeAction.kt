/*
 * A no-argument callback that runs onCancel; the stored action is not called here.
 */
package app.room.settings

import android.view.View
import com.netease.gamechat.model.RoomOption

class InvokeAction(@JvmField val action: (View, RoomOption, Boolean) -> Boolean, @JvmField val onCancel: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onCancel()
    }
}
