/*
 * Runnable that finds the etSearch EditText in the given SearchActivity and gives it input focus.
 */
package app.room.settings

import android.widget.EditText
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SearchActivity

internal class SearchFocusRunnable(private val activity: SearchActivity) : Runnable {

  override fun run() {
    val view = activity.findViewById<EditText>(R.id.etSearch)
    view.requestFocus()
  }
}
