/*
 * Copies the account name of a bound game entry to the clipboard, with the copied string as the
 * shown hint.
 */
package app.bind.adapter

import app.common.util.ClipboardHelper
import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo

class CopyGameIdHandler(
    private val fragment: UserProfileFragment
) : (GameBindInfo) -> Unit {
    override fun invoke(gameBindInfo: GameBindInfo) {
        val activity = fragment.requireActivity()
        var detail = gameBindInfo.detail
        // A null detail or a null account name copies an empty string rather than skipping the
        // copy.
        var detailInfo = detail?.accountName ?: ""
        ClipboardHelper.copyToClipboard(
            activity,
            detailInfo,
            fragment.getString(R.string.copied)
        )
    }
}
