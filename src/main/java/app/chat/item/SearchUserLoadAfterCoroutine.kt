/*
 * Loads a later search page, sending the stored cursor, requested page number and size 15.
 */
package app.chat.item

import androidx.paging.PageKeyedDataSource
import app.common.util.AppLogger
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.UserInfo

suspend fun searchUserLoadAfter(
    dataSource: SearchUserDataSource,
    params: PageKeyedDataSource.LoadParams<Int>,
    callback: PageKeyedDataSource.LoadCallback<Int, UserInfo>
) {
    try {
        val next = params.key
        val pageJsonStr =
            ApiService.toJson(Page(dataSource.nextPageKey, next, 15))
                ?: throw Exception("generate pageJsonStr fail")
        val searchUserResponse =
            dataSource.apiService.searchUser(dataSource.keyword, pageJsonStr).await()

        val users = searchUserResponse.data?.users ?: emptyList()

        // Next key is params.key plus one, so key 2 leads to a request for 3.
        callback.onResult(users, next + 1)
    } catch (e: Exception) {
        AppLogger.debug(e.message.toString())
        // Any failure logs and returns no users with a null next key.
        callback.onResult(emptyList(), null)
    }
}
