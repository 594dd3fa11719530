package app.bind.adapter

import androidx.lifecycle.Observer
import com.netease.gamechat.model.PickedImageData
import com.netease.gamechat.ui.my.MultiPickPhotosActivity

/**
 * 列表对比
 */
class ListDiffObserver(private val owner: MultiPickPhotosActivity.PhotoAdapter) : Observer<List<PickedImageData>> {
    override fun onChanged(newList: List<PickedImageData>?) {
        // Passes the new list, which may be null, to the adapter to compare with the current
        // one.
        owner.submitList(newList)
    }
}
