/*
 * Toggles one photo's entry in the adapter's shared selectedPositions set on click, and reports
 * each change through onItemToggled with the new state: false after removal, true after adding.
 */
package app.bind.adapter

import android.view.View
import com.netease.gamechat.model.PickedImageData
import com.netease.gamechat.ui.my.MultiPickPhotosActivity.PhotoAdapter

/**
 * 选图点击监听器
 */
class PickPhotoClickListener(
    private val owner: PhotoAdapter,
    private val position: Int,
    private val data: PickedImageData
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (owner.selectedPositions.contains(position)) {
            owner.selectedPositions.remove(position)
            owner.onItemToggled?.invoke(
                data, position,
                owner.selectedPositions.contains(position)
            )
        } else {
            // A pickLimit of -1 means no limit; otherwise a click on an unselected item while the
            // set is full only fires onLimitReached.
            if (owner.pickLimit != -1 && owner.selectedPositions.size == owner.pickLimit) {
                owner.onLimitReached?.invoke()
                return@invoke
            }
            owner.selectedPositions.add(position)
            owner.onItemToggled?.invoke(
                data, position,
                owner.selectedPositions.contains(position)
            )
        }
    }
}
