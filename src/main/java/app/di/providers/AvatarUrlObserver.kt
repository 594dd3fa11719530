/*
 * Reacts to a new avatar URL on the first registration screen. It marks the shared view model as
 * uploading, stores the URL as the photo path that the upload coroutine reads, and shows the image
 * in the head view.
 */
package app.di.providers

import androidx.lifecycle.Observer
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class AvatarUrlObserver(val fragment: RegisterStepOneFragment) : Observer<String?> {
  
  override fun onChanged(url: String?) {
    // Null URLs are ignored.
    if (url != null) {
      val activityViewModel = this@AvatarUrlObserver.fragment.activityViewModel
      activityViewModel.uploading.set(true)
      activityViewModel.lastPhotoPath = url
      val host = this@AvatarUrlObserver.fragment
      val instance = host.imageLoader
      val ivUserHead = host.requireView().findViewById<QMUIRadiusImageView>(R.id.ivUserHead)
      instance.display(url, ivUserHead)
    }
  }
}
