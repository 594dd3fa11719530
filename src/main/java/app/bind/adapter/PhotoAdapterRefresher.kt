package app.bind.adapter

import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.EditPersonalPhotoActivity
import androidx.lifecycle.Observer

class PhotoAdapterRefresher<T>(val activity: EditPersonalPhotoActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // Only the payload's type is checked; its value is not used.
        t as Boolean
        ((activity.findView(R.id.rvPhotos) as RecyclerView).adapter as? PersonalPhotoAdapter)?.apply {
            notifyDataSetChanged()
            // The adapter is refreshed first; then at most one trailing item is dropped per call
            // while the list exceeds three.
            if (EditPersonalPhotoActivity.getViewModel(activity).photoList().size > 3) {
                EditPersonalPhotoActivity.getViewModel(activity).photoList()
                    .removeAt(EditPersonalPhotoActivity.getViewModel(activity).photoList().size - 1)
                notifyItemRemoved(EditPersonalPhotoActivity.getViewModel(activity).photoList().size - 1)
            }
        }
    }

}
