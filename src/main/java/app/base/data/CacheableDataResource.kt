/*
 * Loads a value for LiveData observers. It serves the cached copy unless a refresh is needed;
 * otherwise it fetches from a remote source and saves the processed result. loadData first posts a
 * loading state, then reads the cache on the IO dispatcher and decides on the main thread.
 * Subclasses supply the cache read, the refresh test, the remote call, the conversion and the
 * save. Observers see every state through asLiveData.
 */
package app.base.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.util.device.LiveDataUtils
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CacheableDataResource<RequestType, ResultType> {
    private val _result = MediatorLiveData<DataResource<ResultType>>()

    fun loadData(forceFetch: Boolean) {
        Logger.d("CacheableDataResource<${this}> loadData forceFetch=$forceFetch")

        LiveDataUtils.setValue(_result, DataResource.loading(null))

        val local = mutableListOf<ResultType>()
         GlobalScope.launch(Dispatchers.Main) {
            val cachedData = withContext(Dispatchers.IO) { loadFromCache() }
            cachedData?.let {
                local.add(it)
            }

            // Fetches when forced, when the cache returned null, or when shouldFetch judges the
            // cached value stale. For example, forceFetch=false with a cached value and
            // shouldFetch false posts success from the cache.
            if (forceFetch || local.isEmpty() || shouldFetch(local[0])) {
                Logger.d("CacheableDataResource start fetchFromRemote")
                fetchFromRemote()
            } else {
                Logger.d("CacheableDataResource postValue from cache")
                LiveDataUtils.setValue(_result, DataResource.success(local[0]))
            }
        }
    }

    private fun fetchFromRemote() {
        val apiResponse = loadFromRemote()

        _result.addSource(apiResponse) {
            // The source is removed on its first emission, so each fetch handles only one remote
            // response. saveResult runs after the value is posted and receives whatever
            // processResponse returned, including non-success states.
            _result.removeSource(apiResponse)

            // from server
            val processed = processResponse(it)
            LiveDataUtils.setValue(_result, processed)
            saveResult(processed)
            Logger.d("CacheableDataResource Result saved")
        }
    }

    protected abstract fun loadFromCache(): ResultType?

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun loadFromRemote(): LiveData<DataResource<RequestType>>

    protected abstract fun processResponse(response: DataResource<RequestType>): DataResource<ResultType>

    protected abstract fun saveResult(result: DataResource<ResultType>)

    fun asLiveData(): LiveData<DataResource<ResultType>> = _result
}
