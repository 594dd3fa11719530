/*
 * Reacts to taps on a profile's photo banner, choosing the action from fragment.viewModel.isOther.
 * On another user's profile, it opens a full preview of photoList at the tapped position. On the
 * user's own profile, it shows an action sheet instead.
 */
package app.bind.adapter

import android.os.Bundle
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.widget.LoopBannerView
import com.netease.gamechat.ui.my.PhotoPreviewActivity
import app.room.widget.ActionSheetDialog
import app.room.widget.ActionSheetItem

class PhotoBannerClickListener(
    private val fragment: UserProfileFragment,
    private val photoList: List<String>
) :
    LoopBannerView.OnBannerClickListener {
    override fun onBannerClick(banner: LoopBannerView?, position: Int) {
        if (fragment.viewModel.isOther) {
            // The tapped position is passed unchanged, so the preview starts on the same photo.
            // This requires photoList to be an ArrayList at runtime.
            PhotoPreviewActivity.start(banner!!.context, photoList as ArrayList<String>, position)
        } else {
            val items = arrayListOf(
                ActionSheetItem(fragment.getString(R.string.edit), false)
            )
            // The own profile gets a one-item sheet whose click is handled by
            // OpenPersonalPhotoClickHandler.
            ActionSheetDialog().also {
                // The items are passed through the fragment arguments under the key items, so the
                // dialog can rebuild them from its Bundle.
                it.arguments = Bundle().apply { putParcelableArrayList("items", items) }
                it.itemClickCallback = OpenPersonalPhotoClickHandler(fragment)
            }.show(fragment.childFragmentManager, "EditPhotosDialog")
        }
    }
}
