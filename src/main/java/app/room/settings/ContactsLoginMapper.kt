/*
 * Turns a login status into a LiveData. Only StatusCode.LOGINED starts work: it returns a LiveData
 * that begins in LOADING and is handed, with the view model, to the callback of a recent-contacts
 * query. Any other status yields a NullLiveData.
 */
package app.room.settings

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import app.repository.NullLiveData
import app.jalnolia.UserInfoCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.msg.MsgService

class ContactsLoginMapper<I, O>(val contactsViewModel: RecentContactsViewModel) : Function<I, O> {

  override fun apply(input: I): O {
    return if (input == StatusCode.LOGINED) {
      val liveData = MutableLiveData<Resource<Any?>>()
      liveData.value = Resource(Status.LOADING, null, null)
      // refresh the cached black list before loading the sessions
      val blackList = NIMClient.getService(FriendService::class.java).blackList
      // Clearing before adding means a null black list leaves the cache empty instead of keeping
      // the previous accounts.
      UserInfoCache.blackAccounts.run {
        clear()
        if (blackList != null) {
          addAll(blackList)
        }
      }
      NIMClient.getService(MsgService::class.java).queryRecentContacts()
          .setCallback(WelcomeMessageCallback(contactsViewModel, liveData))
      liveData as O
    } else {
      NullLiveData<Any>() as O
    }
  }
}
