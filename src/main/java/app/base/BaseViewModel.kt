/*
 * Gives each view model a main-thread coroutine scope, and onCleared cancels its job, ending every
 * coroutine launched there.
 */
package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel : ViewModel() {

    private val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCleared() {
        job.cancel()
    }

}
