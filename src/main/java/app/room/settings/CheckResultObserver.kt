/*
 * Turns a config value into a boolean check result. A value of "1" publishes success at once;
 * otherwise the mediator starts watching the view model's imService status through a
 * SessionLoginObserver.
 */
package app.room.settings

import app.model.Resource
import app.model.Status
import app.model.Config
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CheckResultObserver<T>(
    @JvmField val viewModel: ChatViewModel,
    @JvmField val liveData: MediatorLiveData<Resource<Boolean>>,
    @JvmField val timestamp: Long
): Observer<T> {
    override fun onChanged(r: T) {
        val info = r as Config?
        if (info != null && info.value.data == "1") {
            liveData.value = Resource(Status.SUCCESS, true, null)
        } else {
            liveData.addSource(viewModel.imService.statusLiveData, SessionLoginObserver(this))
        }
    }
}
