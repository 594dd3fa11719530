package app.room.settings

import android.view.View
import android.widget.EditText
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity

class FocusSearchAction(val activity: SearchActivity) : (View) -> Unit {

    override fun invoke(button: View) {
        activity.hideSoftKeyboard(activity.findViewById<EditText>(R.id.etSearch))
        // The runnable is posted on the clicked view and finishes the screen 50 ms after the
        // keyboard is hidden.
        button.postDelayed(FinishActivityRunnable(this), 50L)
    }

}
