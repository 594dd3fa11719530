/*
 * Click callback that passes the user at index, plus index, to the adapter's add listener when
 * indexTag is 0, or its item listener when 1.
 */
package app.room.settings

import android.view.View

class AdapterClickHandler(
    val indexTag: Int,
    val index: Int,
    val adapter: WatchingListAdapter
): Function1<View, Unit> {
    override fun invoke(it: View) {
        if (indexTag == 0) {
            adapter.addClickListener?.invoke(adapter.userList[index], index)
        } else if (indexTag == 1) {
            adapter.itemClickListener?.invoke(adapter.userList[index], index)
        } else {
            // Any indexTag other than 0 or 1 throws here.
            throw NullPointerException()
        }
    }
}
