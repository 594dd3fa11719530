/*
 * Serves as a click handler that opens the system image picker for a report, or shows a toast
 * instead once three photos are chosen.
 */
package app.bind.adapter

import com.netease.gamechat.api.ApiService
import android.content.Intent
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.ReportActivity

class OpenGalleryAction(private val activity: ReportActivity) :
    () -> Unit {

    override fun invoke() {
        with(activity) {
            // Only an exact count of three blocks; a null list counts as under the limit.
            if (mViewModel.photoPathsLive.value?.size == 3) {
                showInfoToast(getString(R.string.add_3_picture_hint_txt))
            } else {
                with(mViewModel) {
                    val outputUri = mTempPhotoUri
                    val intent =
                        Intent(Intent.ACTION_PICK, null)
                    intent.type = "image/*"
                    ApiService.setOutputUri(intent, outputUri)
                    // mPhotoUri is set before launching, so it matches the URI given to
                    // ApiService.setOutputUri for request 1002.
                    mPhotoUri = outputUri
                    startActivityForResult(intent, 1002)
                }
            }
        }
    }
}
