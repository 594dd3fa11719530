/*
 * Submits a report on click. It shows a loading dialog, takes the first selected id as the type,
 * reads the pull-black extra, and launches a ReportPhotoUploadTask in the view model's scope.
 * ReportSubmitObserver handles the outcome through uploadResult.
 */
package app.bind.adapter

import android.view.View
import com.netease.gamechat.ui.my.ReportActivity
import kotlinx.coroutines.launch

class ReportSubmitClickHandler(
    val activity: ReportActivity
) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.showLoadingDialog()
        val viewModel = activity.mViewModel
        // selectedIds must be non-empty, because index 0 throws on an empty list.
        val type = activity.mViewModel.selectedIds[0]
        val isAndPullBlack = activity.intent.getBooleanExtra("EXTRA_IS_AND_PULL_BLACK", false)
        val photos = viewModel.photoPathsLive.value
        // The upload starts only when photoPathsLive already holds a value.
        if (photos != null) {
            viewModel.scope.launch {
                ReportPhotoUploadTask(photos, viewModel, isAndPullBlack, type)()
            }
        }
        // One observer serves every click.
        if (!viewModel.uploadResult.hasObservers()) {
            viewModel.uploadResult.observe(activity, ReportSubmitObserver(this))
        }
    }
}
