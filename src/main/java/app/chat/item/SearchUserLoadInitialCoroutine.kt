package app.chat.item

import androidx.paging.PageKeyedDataSource
import app.common.util.AppLogger
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.UserInfo

suspend fun searchUserLoadInitial(
    dataSource: SearchUserDataSource,
    callback: PageKeyedDataSource.LoadInitialCallback<Int, UserInfo>
) {
    try {
        // Always asks for page 1 with 15 results, sending the current cursor.
        val pageJsonStr =
            ApiService.toJson(Page(dataSource.nextPageKey, 1, 15))
                ?: throw Exception("generate pageJsonStr fail")
        val searchUserResponse =
            dataSource.apiService.searchUser(dataSource.keyword, pageJsonStr).await()

        val data = searchUserResponse.data
        // Saved for later loads; a missing page or data clears it to null.
        dataSource.nextPageKey = data?.page?.cursor
        // A response without data yields an empty first page.
        val users = data?.users ?: emptyList()

        // Page 1 is loaded; the next load asks for page 2.
        callback.onResult(users, 1, 2)
    } catch (e: Exception) {
        // On any exception the message is logged and an empty first page with no further pages is delivered.
        AppLogger.debug(e.message.toString())
        callback.onResult(emptyList(), null, null)
    }
}
