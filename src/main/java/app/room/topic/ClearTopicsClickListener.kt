/*
 * Empties the adapter's options, refreshes the whole list, then notifies the adapter's delete-all
 * callback.
 */
package app.room.topic

import android.view.View

class ClearTopicsClickListener(private val adapter: FilterOptionAdapter) : Function1<View, Unit> {
    override fun invoke(view: View) {
        (adapter.options as MutableList<String>).clear()
        adapter.notifyDataSetChanged()
        adapter.onDeleteAllCallback()
    }
}
