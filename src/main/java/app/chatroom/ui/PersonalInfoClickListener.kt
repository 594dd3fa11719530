/*
 * A touchable text span that opens the user card dialog for its user id and ignores taps that come
 * within 300 ms of the last handled one.
 */
package app.chatroom.ui

import android.view.View
import app.base.ChatRoomBaseActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan

class PersonalInfoClickListener(
    private val activity: ChatRoomBaseActivity,
    private val userId: String?
) : QMUITouchableSpan(0xFF6D4BFF.toInt(), 0xFF6D4BFF.toInt(), 0xFFFFFF, 0xFFFFFF) {

    private var lastClickTime: Long = 0

    override fun onSpanClick(v: View?) {
        val now = System.currentTimeMillis()
        // Example: taps at 1000 and 1200 ms open one dialog, because 200 < 300 drops the second; a
        // null userId still updates the time.
        if (now - lastClickTime < 300) return
        userId?.let {
            UserCardDialog.newInstance(it)
                .show(activity.supportFragmentManager, "PersonalInfoCardDialog")
        }
        lastClickTime = now
    }

}
