/*
 * Builds a fresh SearchUserDataSource for the same keyword, API and scope on each create call,
 * posting it to sourceLiveData so observers can reach the current source.
 */
package app.chat.item

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import kotlinx.coroutines.CoroutineScope

class SearchUserDataSourceFactory(
    val apiService: ApiService,
    val keyword: String,
    val uiScope: CoroutineScope
) : DataSource.Factory<Int, UserInfo>() {

    val sourceLiveData = MutableLiveData<SearchUserDataSource>()

    override fun create(): DataSource<Int, UserInfo> {
        val source = SearchUserDataSource(apiService, keyword, uiScope)
        sourceLiveData.postValue(source)
        return source
    }

}
