/*
 * Wraps a three-argument view/option predicate so it can be passed as a Function3, and returns the
 * wrapped predicate's result unchanged.
 */
package app.room.topic

import android.view.View
import com.netease.gamechat.model.RoomOption

class RoomOptionPredicate2(
        private val predicate: (view: View, option: RoomOption, filterEnabled: Boolean) -> Boolean,
        private val onCancel: () -> Unit
) : Function3<View, RoomOption, Boolean, Boolean> {
    override fun invoke(view: View, option: RoomOption, filterEnabled: Boolean): Boolean {
        return predicate.invoke(view, option, filterEnabled)
    }
}
