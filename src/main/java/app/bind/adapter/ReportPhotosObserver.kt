/*
 * Mirrors the observed photo list into the view model's photoPaths, with an empty-string entry
 * added after the photos. It then redraws the whole rvPhotos list, after first updating the commit
 * button.
 */
package app.bind.adapter

import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.ReportActivity

class ReportPhotosObserver(
    private val activity: ReportActivity
) : androidx.lifecycle.Observer<List<String>> {
    override fun onChanged(photos: List<String>) {
        with(activity) {
            updateCommitButton()
            with(mViewModel) {
                photoPaths.clear()
                photoPaths.addAll(photos)
                // The list always has one more entry than there are photos: two photos give three
                // rows, and the last one is the empty string.
                photoPaths.add("")
                findViewById<RecyclerView>(R.id.rvPhotos).adapter?.notifyDataSetChanged()
            }
        }
    }
}
