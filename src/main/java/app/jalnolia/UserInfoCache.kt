/*
 * Keeps per-account user info in an LRU cache and notifies keyed observers through
 * KeyedSubjectRegistry whenever an entry is merged or its status changes. scheduleRefresh queues
 * accounts, and UserStatusRefresher drains them in batches on the handler's thread, writing
 * results back through putUserInfo and mergeUserInfo.
 */
package app.jalnolia

import android.os.Handler
import android.util.LruCache
import app.common.util.KeyedSubjectRegistry
import app.chat.attachment.UserInfo2
import com.netease.gamechat.api.ApiService
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import java.util.HashSet
import java.util.concurrent.LinkedBlockingQueue

object UserInfoCache : KeyedSubjectRegistry<String, UserInfo2>() {
    override fun keyOf(value: UserInfo2): String {
        return value.account
    }

    /**
     * Both caches hold at most 200 entries, so evicted users must be fetched again.
     */
    @JvmStatic val userInfoCache = LruCache<String, UserInfo2>(200)
    @JvmStatic val lastRefreshTimes = LruCache<String, Long>(200)
    private val fetchedAccounts: MutableSet<String> = HashSet()
    val pendingAccounts = LinkedBlockingQueue<String>()

    /**
     * Accounts on the IM black list, refreshed when the recent contacts load.
     */
    val blackAccounts: MutableSet<String> = HashSet()
    val handler = Handler()
    var pendingTask: Runnable? = null
    var apiService: ApiService? = null

    fun scheduleRefresh(account: String) {
        pendingAccounts.addAll(listOf(account))
        // pendingTask serves as the already-scheduled flag. The refresher clears it once the queue
        // empties, so a burst of calls posts only one run.
        if (pendingTask == null) {
            pendingTask = UserStatusRefresher
            handler.post(pendingTask!!)
        }
    }

    @JvmStatic
    fun getUserInfo2(account: String?): UserInfo2? {
        if (account == null) return null
        var res = userInfoCache[account]
        // On a miss, this falls back to the SDK's local user info and caches a reduced copy
        // holding only account, name and avatar. It returns null if neither source knows the
        // account.
        if (res == null) {
            val u = NIMClient.getService(UserService::class.java).getUserInfo(account)
            if (u != null) {
                res = UserInfo2(u.account, u.name, u.avatar)
                userInfoCache.put(account, res)
            }
        }
        return res
    }

    @JvmStatic
    fun findByUserId(userId: String): UserInfo2? {
        // Scans a snapshot copy, since userId is not the cache key.
        val mapCopy = userInfoCache.snapshot()
        val iterator = mapCopy.values.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.userId == userId) return next
        }
        return null
    }

    fun putUserInfo(account: String, userInfo: com.netease.gamechat.model.UserInfo) {
        mergeUserInfo(
            UserInfo2(
                account,
                userInfo.name,
                userInfo.avatar,
                userInfo.id,
                userInfo.gender,
                userInfo.friendType,
                userInfo.signature
            )
        )
    }

    fun updateStatus(account: String, status: Boolean = true) {
        var userInfo = userInfoCache.get(account)
        if (userInfo != null) {
            // Flips friendType only between paired values: with status true, 4 becomes 2 and 1
            // becomes 3; with false, 3 becomes 1 and 2 becomes 4. Observers are notified even when
            // nothing changed, and uncached accounts are ignored.
            var friendType = userInfo.friendType
            if (friendType != null) {
                when (friendType) {
                    4 -> if (status) friendType = 2
                    3 -> if (!status) friendType = 1
                    2 -> if (!status) friendType = 4
                    1 -> if (status) friendType = 3
                }
            }
            userInfo.friendType = friendType
            notifyObservers(userInfo)
        }
    }

    fun mergeUserInfo(userInfo: UserInfo2): UserInfo2 {
        val oldInfo = userInfoCache.get(userInfo.account)
        // Updates the cached object in place so its holders see the change. Null fields keep their
        // old values, but gender is always overwritten; the returned object is the cached
        // instance.
        if (oldInfo != null) {
            userInfo.name?.apply { oldInfo.name = this }
            userInfo.avatar?.apply { oldInfo.avatar = this }
            oldInfo.gender = userInfo.gender
            userInfo.friendType?.apply { oldInfo.friendType = this }
            userInfo.signature?.apply { oldInfo.signature = this }
            userInfo.userId?.apply { oldInfo.userId = this }
            userInfo.inBlacklist?.apply { oldInfo.inBlacklist = this }
            notifyObservers(oldInfo)
            return oldInfo
        }
        userInfoCache.put(userInfo.account, userInfo)
        notifyObservers(userInfo)
        return userInfo
    }
}
