/*
 * Removes the first recent contact whose id matches from the view model's contacts LiveData, by
 * publishing an edited copy instead of changing the current list.
 */
package app.room.settings

import com.netease.nimlib.sdk.msg.model.RecentContact

class RemoveRecentContactCoroutine(
    private val viewModel: RecentContactsViewModel,
    private val contactId: String
) {
    fun removeContact() {
        val contacts = viewModel.contacts.value ?: return
        val newList = mutableListOf<RecentContact>()
        newList.addAll(contacts)
        val iterator = newList.iterator()
        while (iterator.hasNext()) {
            val recentContact = iterator.next()
            if (recentContact.contactId == contactId) {
                iterator.remove()
                // The copy is published only when a match was removed, so an unknown id or an
                // empty contacts value causes no update.
                viewModel.contacts.value = newList
                break
            }
        }
    }
}
