package app.di.providers.mapping

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Passes the IM unread count on to the main screen's badge.
 */
class UnreadCountObserver(private val badge: MediatorLiveData<Any>) : Observer<Int> {
    override fun onChanged(count: Int?) {
        badge.value = count
    }
}
