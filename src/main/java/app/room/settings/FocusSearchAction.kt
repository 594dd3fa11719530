package app.room.settings

import android.view.View
import android.widget.EditText
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity

class FocusSearchAction(private val activity: SearchActivity) : (View) -> Unit {

    override fun invoke(button: View) {
        activity.showSoftKeyboard(activity.findViewById<EditText>(R.id.etSearch))
        // The runnable is posted on the clicked view and runs 50 ms after the keyboard request.
        button.postDelayed(SearchDelayedRunnable(this), 50L)
    }

}
