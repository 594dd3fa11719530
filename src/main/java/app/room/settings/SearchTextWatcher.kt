/*
 * Switches the search screen between idle and searching after every edit. Blank text hides the
 * clear icon and the empty hint, shows the share container, and clears the results by submitting
 * null to the WatchingListAdapter. Any other text hides the share container and shows the clear
 * icon.
 */
package app.room.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.WatchingListAdapter
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity

class SearchTextWatcher(private val activity: SearchActivity): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // isBlank treats whitespace as blank, so "  " counts as idle. A null Editable becomes the
        // text "null", which is not blank.
        if (s.toString().isBlank()) {
            activity.findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tvEmptyHint).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.clShareContainer).visibility = View.VISIBLE
            (activity.findViewById<RecyclerView>(R.id.rvSearchResultList).adapter as WatchingListAdapter).submitList(null)
        } else {
            // This branch leaves the empty hint and the current results as they are.
            activity.findViewById<ConstraintLayout>(R.id.clShareContainer).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
