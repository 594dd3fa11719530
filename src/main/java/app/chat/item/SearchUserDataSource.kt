/*
 * Pages user search results for one keyword, launching each load in uiScope. The loads are
 * delegated to searchUserLoadInitial and searchUserLoadAfter, which read apiService and keyword
 * from this source.
 */
package app.chat.item

import androidx.paging.PageKeyedDataSource
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchUserDataSource(
    val apiService: ApiService,
    val keyword: String,
    val uiScope: CoroutineScope
) : PageKeyedDataSource<Int, UserInfo>() {

    /**
     * Server cursor stored by the initial load and sent with every later page request.
     */
    var nextPageKey: String? = null

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, UserInfo>
    ) {
        uiScope.launch {
            searchUserLoadInitial(this@SearchUserDataSource, callback)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, UserInfo>) {
        uiScope.launch {
            searchUserLoadAfter(this@SearchUserDataSource, params, callback)
        }
    }

    // Search results are only paged forward.
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, UserInfo>) {
    }
}
