/*
 * Removes the first occurrence of topicId from the adapter's options, refreshes the list, then
 * reports that id to onDeleteCallback.
 */
package app.room.topic

import android.view.View

class RemoveTopicClickListener(
    private val topicId: String,
    private val adapter: FilterOptionAdapter
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        (adapter.options as MutableList<String>).remove(topicId)
        adapter.notifyDataSetChanged()
        adapter.onDeleteCallback(topicId)
    }
}
