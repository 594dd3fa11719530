/*
 * Opens the photo preview at the tapped path, using the view model's photo paths with blank
 * entries dropped.
 */
package app.bind.adapter

import com.netease.gamechat.ui.my.PhotoPreviewActivity
import com.netease.gamechat.ui.my.ReportActivity

/**
 * 预览已选择的图片
 */
class ReportPhotoPicker(
    private val activity: ReportActivity
) : (String) -> Unit {

    override fun invoke(path: String) {
        // The index is taken in the filtered list, e.g. paths "", "a", "b" with path "b" give
        // index 1.
        val imagePaths = activity.mViewModel.photoPathsLive.value
            ?.filter { it.isNotBlank() } as ArrayList<String>
        PhotoPreviewActivity.startForResult(
            activity,
            1001,
            imagePaths,
            imagePaths.indexOf(path)
        )
    }
}
