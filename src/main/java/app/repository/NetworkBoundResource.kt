/*
 * Feeds one MediatorLiveData, result, from a local source and, when shouldFetch allows, a network
 * call that the subclass completes through apiResponse. It emits LOADING first, uses the first
 * local value to decide whether to fetch, and ends by mirroring local data as SUCCESS or ERROR.
 */
package app.repository

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A generic class that can provide a resource backed by both the sqlite
 * database and the network.
 *
 * @param <ResultType> 普通数据 data class
 */
abstract class NetworkBoundResource<ResultType>(val coroutineScope: CoroutineScope) {

    val result = MediatorLiveData<Resource<ResultType>>()

    /**
     * This runs in the constructor, so construction must happen on the main thread, and loadFromDb
     * runs before any subclass property initializers.
     */
    init {
        result.value = Resource(Status.LOADING, null, null)
        val dbSource: LiveData<ResultType?> = loadFromDb()
        result.addSource(dbSource) { dataDb ->
            result.removeSource(dbSource)
            if (shouldFetch(dataDb)) {
                //fetch from network, and save to db, then read from db
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { data ->
                    result.value = Resource(Status.SUCCESS, data, null)
                }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType?>) {
        val apiResponse: MutableLiveData<Resource<ResultType>> =
            MutableLiveData<Resource<ResultType>>()
        fetchFromNetworkCoroutine(apiResponse, dbSource)

        // Re-adding the source replays its current value, so cached data shows under LOADING while
        // the request runs.
        result.addSource(dbSource) { data ->
            result.value = Resource(Status.LOADING, data, null)
        }
        result.addSource(apiResponse) { resource ->
            result.removeSource(apiResponse)
            // Both sources are dropped once the response arrives, so local changes caused by
            // saving do not emit LOADING.
            result.removeSource(dbSource)
            when (resource.status) {
                Status.SUCCESS -> {
                    // The save runs on IO, and the reload returns to Main because addSource and
                    // setting value need the main thread. Null data skips the save but still
                    // reloads. If the scope is cancelled, no final state is emitted.
                    coroutineScope.launch(Dispatchers.IO) {
                        if (resource.data != null) {
                            saveCallResult(resource.data)
                        }
                        withContext(Dispatchers.Main) {
                            result.addSource(loadFromDb()) { newData ->
                                result.value = Resource(Status.SUCCESS, newData, null)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    // On failure, the last cached data is shown with the error message, or with an
                    // empty string if there is none.
                    result.addSource(dbSource) { newData ->
                        result.value = Resource(Status.ERROR, newData, resource.message ?: "")
                    }
                }
                else -> {
                    //empty implement
                }
            }
        }
    }

    @WorkerThread
    protected abstract fun saveCallResult(item: ResultType)

    @MainThread
    protected abstract fun fetchFromNetworkCoroutine(
        apiResponse: MutableLiveData<Resource<ResultType>>,
        dbSource: LiveData<ResultType?>
    )

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType?>

    protected open fun shouldFetch(data: ResultType?) = true
}
