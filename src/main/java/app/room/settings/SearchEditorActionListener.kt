/*
 * Editor listener for the search screen. The search key hides the keyboard for etSearch, runs the
 * activity's search and consumes the event. Other actions are not consumed.
 */
package app.room.settings

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity

class SearchEditorActionListener(
    private val activity: SearchActivity
) : TextView.OnEditorActionListener  {
    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            val etSearch = activity.findViewById<EditText>(R.id.etSearch)
            activity.hideSoftKeyboard(etSearch)
            activity.performSearch()
            return true
        }
        return false
    }
}
