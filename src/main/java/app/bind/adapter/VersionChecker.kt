/*
 * Asks the server for app version update info and posts it to the given LiveData, wrapping any
 * exception as an ERROR resource whose message falls back to an empty string.
 */
package app.bind.adapter

import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.UpdateVersionInfo
import androidx.lifecycle.MutableLiveData

/**
 * 版本检查执行器。
 */
class VersionChecker(
    private val liveData: MutableLiveData<Resource<UpdateVersionInfo>>,
    private val repository: UserInfoViewModel,
) {
    suspend fun check() {
        val result: Resource<UpdateVersionInfo> = try {
            Resource(Status.SUCCESS, repository.apiService.checkAppVersion().await().data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        liveData.value = result
    }
}
