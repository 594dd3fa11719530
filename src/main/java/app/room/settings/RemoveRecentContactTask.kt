/*
 * Removes the first contact whose contactId matches from the view model's list. It publishes a new
 * copy, so observers receive a new value.
 */
package app.room.settings

import com.netease.nimlib.sdk.msg.model.RecentContact

class RemoveRecentContactTask(
    private val viewModel: RecentContactsViewModel,
    private val contact: RecentContact
) {

    fun run() {
        viewModel.contacts.value?.let { snapshot ->
            val newList = ArrayList<RecentContact>()
            newList.addAll(snapshot)
            val iterator = newList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.contactId == contact.contactId) {
                    iterator.remove()
                    // The value is set only when a match is removed. Because this uses setValue,
                    // it must run on the main thread.
                    viewModel.contacts.value = newList
                    return
                }
            }
        }
    }

}
