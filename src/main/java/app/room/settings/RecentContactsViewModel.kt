/*
 * Holds the recent contacts list and the IM SDK observers that feed it. Each non-empty batch of
 * changed contacts launches a RecentContactUpdater on the Default dispatcher within the view
 * model's scope. Each removed-contact event launches a removal keyed by contact id.
 */
package app.room.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.repository.TopicRepository
import app.jalnolia.JalnoliaService
import com.netease.gamechat.api.ApiService
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class RecentContactsViewModel(
    val context: Context,
    val jalnoliaService: JalnoliaService,
    val apiService: ApiService,
    val topicRepository: TopicRepository
) : BaseViewModel() {

    val contacts = MutableLiveData<List<RecentContact>>()

    val messageFlow = Mutex(false)

    val recentContactsObserver: Observer<List<RecentContact>> = object : Observer<List<RecentContact>> {
        override fun onEvent(messages: List<RecentContact>) {
            // Empty batches return early, so no coroutine is launched for them.
            if (messages.isEmpty()) {
                return
            }
            // The Default dispatcher keeps batch processing off the main thread. The updater
            // receives this view model and the batch.
            scope.launch(Dispatchers.Default) { RecentContactUpdater(this@RecentContactsViewModel, messages)() }
        }
    }

    val contactObserver: Observer<RecentContact> = object : Observer<RecentContact> {
        override fun onEvent(recentContact: RecentContact) {
            val id = recentContact.contactId
            // Each event launches a removal keyed only by the contact id, on the main thread since
            // it sets the list.
            scope.launch { RemoveRecentContactCoroutine(this@RecentContactsViewModel, id).removeContact() }
        }
    }

    val blackListObserver: Observer<BlackListChangedNotify> = object : Observer<BlackListChangedNotify>{
        override fun onEvent(notify: BlackListChangedNotify?) {}
    }

}
