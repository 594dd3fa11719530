/*
 * Reacts to a gallery cell being checked or unchecked. It updates the view model's selected
 * images, rebinds that one cell, and keeps the finish button's enabled state and count label in
 * step with the selection.
 */
package app.bind.adapter

import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.PickedImageData
import com.netease.gamechat.ui.my.MultiPickPhotosActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class SelectionChangedHandler(
    val activity: MultiPickPhotosActivity,
    limitNum: Int
) : Function3<PickedImageData, Int, Boolean, Unit> {
    /**
     * shouldAdd true appends data to images, and false removes it.
     */
    override fun invoke(data: PickedImageData, position: Int, shouldAdd: Boolean) {
        if (shouldAdd) {
            activity.viewModel.images.add(data)
        } else {
            activity.viewModel.images.remove(data)
        }
        // Only the toggled position is notified, so only that cell rebinds.
        activity.findViewById<RecyclerView>(R.id.rvGallery)
            .adapter?.notifyItemChanged(position)
        val vm = activity.viewModel
        // An empty selection disables the button and drops the count from its label.
        if (vm.images.isNotEmpty()) {
            activity.findViewById<QMUIRoundButton>(R.id.btnFinish).isEnabled = true
            // With two images selected the label reads the finish string followed by "(2)".
            activity.findViewById<QMUIRoundButton>(R.id.btnFinish).text =
                activity.getString(R.string.finish) + "(${vm.images.size})"
        } else {
            activity.findViewById<QMUIRoundButton>(R.id.btnFinish).isEnabled = false
            activity.findViewById<QMUIRoundButton>(R.id.btnFinish).text =
                activity.getString(R.string.finish)
        }
    }

}
