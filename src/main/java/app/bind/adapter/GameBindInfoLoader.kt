/*
 * Fetches a user's game bind list and publishes it as a Resource: SUCCESS with the response data,
 * or ERROR with the exception message (empty if none) and code -1.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.GameBindInfo

/**
 * 加载游戏绑定信息
 */
internal suspend fun loadGameBindInfo(
    reloadBinds: MutableLiveData<Resource<List<GameBindInfo>>>,
    viewModel: UserProfileViewModel,
    userId: String
) {
    val result = try {
        val resp = viewModel.apiService.getUserGameBindInfo(userId).await()
        Resource(Status.SUCCESS, resp.data, null)
    } catch (e: Exception) {
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
    reloadBinds.setValue(result)
}
