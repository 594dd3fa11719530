package app.repository

import androidx.lifecycle.LiveData

/**
 * A LiveData class that has `null` value.
 */
class NullLiveData<T> : LiveData<T>() {

    /**
     * postValue dispatches to the main thread, so observers get null shortly after construction
     * rather than within it.
     */
    init {
        postValue(null)
    }
}
