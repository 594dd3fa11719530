/*
 * Copies the bound game account name to the clipboard, using the dialog's activity and its
 * "copied" string. A missing detail or name copies an empty string.
 */
package app.chatroom.ui

import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo
import app.common.util.ClipboardHelper

internal class GameBindCopyAction(private val fragment: UserCardDialog)
    : (GameBindInfo) -> Unit {

    override fun invoke(info: GameBindInfo) {
        ClipboardHelper.copyToClipboard(
            fragment.requireActivity(),
            info.detail?.accountName ?: "",
            fragment.getString(R.string.copied)
        )
    }
}
