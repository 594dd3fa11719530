package app.di.providers.mapping

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.nimlib.sdk.StatusCode

/**
 * A change of the IM login status sends the badge's current count again, so the badge is redrawn.
 */
class LoginStatusObserver(private val badge: MediatorLiveData<Any>) : Observer<StatusCode> {
    override fun onChanged(status: StatusCode?) {
        badge.value = badge.value
    }
}
