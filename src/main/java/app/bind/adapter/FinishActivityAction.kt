/*
 * View click handler that closes the photo-picking activity with its exit transition.
 */
package app.bind.adapter

import android.view.View
import com.netease.gamechat.ui.my.MultiPickPhotosActivity

class FinishActivityAction(val activity: MultiPickPhotosActivity) :
    (View) -> Unit {
    override fun invoke(view: View) {
        activity.finishAfterTransition()
    }
}
