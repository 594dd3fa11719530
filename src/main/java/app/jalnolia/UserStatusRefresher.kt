/*
 * Drains UserInfoCache's pending queue in batches of up to 15 accounts and prunes subjects with no
 * live observers. Accounts not refreshed in the last 10 seconds are fetched through the API on the
 * main dispatcher. The task reposts itself every second while accounts remain queued, and
 * otherwise clears pendingTask so scheduleRefresh can start it again.
 */
package app.jalnolia

import app.common.util.AppLogger
import com.netease.gamechat.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UserStatusRefresher : Runnable {
    override fun run() {
        val list = mutableListOf<String>()
        while (list.size < 15) {
            if (UserInfoCache.pendingAccounts.isEmpty()) break
            list.add(UserInfoCache.pendingAccounts.poll())
        }
        // Locks on UserInfoCache while removing subjects whose observers have all been pruned, so
        // keys nobody watches are dropped.
        synchronized(UserInfoCache) {
            val iterator = UserInfoCache.subjects.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                entry.value.pruneDeadObservers()
                if (entry.value.observers.size() == 0) {
                    iterator.remove()
                }
            }
        }
        if (UserInfoCache.apiService == null) {
            AppLogger.error("ApiService is null")
        } else {
            // 过滤10秒钟内刚刷新过的用户ID
            val validAccounts = mutableListOf<String>()
            validAccounts.addAll(list)
            var currentTime = System.currentTimeMillis()
            val filterIter = validAccounts.iterator()
            while (filterIter.hasNext()) {
                val each = filterIter.next()
                val lastTime = UserInfoCache.lastRefreshTimes[each] ?: 0L
                // An account never refreshed reads 0 and passes. One refreshed 4 s ago is dropped
                // from this batch and is not requeued.
                if (currentTime - lastTime < 10 * 1000) filterIter.remove()
            }
            if (validAccounts.isNotEmpty()) {
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val apiService = UserInfoCache.apiService ?: return@launch
                        val accIds = ApiService.toJson(validAccounts)
                        // Accounts go out as one JSON string. Timestamps are set only when a user
                        // list comes back, so a failed call leaves the accounts eligible on the
                        // next run.
                        val response = apiService.jalnoliaUserInfoList(accIds ?: "")?.await()
                        response?.body()?.data?.users?.let { users ->
                            users.forEach {
                                UserInfoCache.putUserInfo(it.accId, it)
                            }
                            currentTime = System.currentTimeMillis()
                            for (each in validAccounts) {
                                UserInfoCache.lastRefreshTimes.put(each, currentTime)
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.error("refresh user status failed! ${e.message}")
                    }
                }
            }
        }
        if (UserInfoCache.pendingAccounts.isNotEmpty()) {
            UserInfoCache.handler.postDelayed(UserInfoCache.pendingTask!!, 1000)
        } else {
            UserInfoCache.pendingTask = null
        }
    }
}
