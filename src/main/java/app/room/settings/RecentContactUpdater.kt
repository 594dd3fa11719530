/*
 * Merges a batch of changed recent contacts into the view model's list while holding the
 * messageFlow lock, then publishes the re-sorted list on the main thread. Each incoming contact
 * replaces entries with the same contactId or is inserted at the front. A non-zero tag may be
 * moved up to the contact's time and saved.
 */
package app.room.settings

import app.common.util.SharedPrefs
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 最近会话列表维护
 */
class RecentContactUpdater(
    private val viewModel: RecentContactsViewModel,
    private val contacts: List<RecentContact>,
) {
    /**
     * 会话列表排序准则
     */
    object RecentContactComparator : Comparator<RecentContact> {
        /**
         * Newest first: a contact with time 200 sorts before one with time 100, and equal times
         * keep their order because sortWith is stable.
         */
        override fun compare(r1: RecentContact, r2: RecentContact): Int {
            return when {
                r1.time > r2.time -> -1
                r1.time < r2.time -> 1
                else -> 0
            }
        }
    }

    suspend operator fun invoke() {
        viewModel.messageFlow.lock()
        try {
            val oldContacts = viewModel.contacts.value
            // If the list was never set, nothing is merged, and the finally block still releases
            // the lock.
            oldContacts ?: return
            val newContacts = ArrayList<RecentContact>()
            newContacts.addAll(oldContacts)
            contacts.forEach { recent ->
                with(viewModel.context) {
                    val tag = recent.getTag()
                    // A zero tag is left alone. For example, tag 100 with time 150 stores 150 in
                    // prefs and on the contact, and the change is pushed to MsgService.
                    if (tag != 0L && tag < recent.time) {
                        SharedPrefs.putPref(this, "contact_tag", recent.time)
                        recent.tag = recent.time
                        NIMClient.getService(MsgService::class.java).updateRecent(recent)
                    }
                }

                val size = newContacts.size
                var match = false
                // The loop does not stop at the first match, so every entry with that contactId is
                // replaced.
                for (i in 0 until size) {
                    if (newContacts[i].contactId == recent.contactId) {
                        newContacts[i] = recent
                        match = true
                    }
                }
                //列表中原本不存在
                if (!match) {
                    newContacts.add(0, recent)
                }
            }
            newContacts.sortWith(RecentContactComparator)
            withContext(Dispatchers.Main) {
                viewModel.contacts.value = newContacts
            }
        } finally {
            viewModel.messageFlow.unlock()
        }
    }
}
