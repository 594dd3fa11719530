/*
 * A three-argument callback that passes view, option and flag to action and returns its result;
 * onCancel is not called here.
 */
package app.room.settings

import android.view.View
import com.netease.gamechat.model.RoomOption

class OptionFilterFunction(@JvmField val action: (View, RoomOption, Boolean) -> Boolean, @JvmField val onCancel: () -> Unit) : Function3<View, RoomOption, Boolean, Boolean> {
    override fun invoke(view: View, option: RoomOption, useCached: Boolean): Boolean {
        return action(view, option, useCached)
    }
}
