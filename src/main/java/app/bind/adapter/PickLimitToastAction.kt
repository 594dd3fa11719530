/*
 * Callback that shows an info toast on the multi-pick screen, with limitNum formatted into the
 * picture-limit hint string.
 */
package app.bind.adapter

import com.netease.gamechat.ui.my.MultiPickPhotosActivity
import com.netease.gamechat.R

class PickLimitToastAction(
    val activity: MultiPickPhotosActivity,
    val limitNum: Int
) : Function0<Unit> {
    override fun invoke() {
        activity.showInfoToast(
            activity.getString(R.string.dynamic_add_picture_hint_txt, limitNum.toString())
        )
    }
}
