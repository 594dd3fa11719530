package app.room.settings

import com.netease.gamechat.api.showSoftKeyboard
import android.view.View
import android.widget.EditText
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity

class FocusSearchAction(private val activity: SearchActivity) : (View) -> Unit {

    override fun invoke(button: View) {
        activity.findViewById<EditText>(R.id.etSearch).showSoftKeyboard()
        // The runnable is posted on the clicked view and runs 50 ms after the keyboard request.
        button.postDelayed(SearchDelayedRunnable(this), 50L)
    }

}
