/*
 * Keeps a local list of chatroom mic seats in step with the chatroom queue held by the NIM
 * ChatRoomService, and writes the current user's seat changes back to that queue. fetchQueue reads
 * every queue entry and places each decoded seat into a blank copy of micList, matching by seat
 * index or else taking the first empty seat. It then passes each seat that differs to
 * updateMicInfoList2, which replaces the local entry and posts it to micLiveData. linkMic and the
 * ready/wait family build a copy of a seat with new status or operation values and send it through
 * updateQueue. chatRoomId and currentMember must be set before these calls.
 */
package app.chatroom.ui

import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MemberInfo
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.ui.chatroom.FetchMicQueueException
import com.netease.gamechat.ui.chatroom.IllegalMicOperationException
import com.netease.gamechat.ui.chatroom.UserNotInitException
import com.netease.gamechat.util.CustomStickyLiveData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.util.Entry
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession

/**
 * 麦位管理
 */
object MicManager {
    val chatRoomService = NIMClient.getService(ChatRoomService::class.java)

    /**
     * List position and a seat's index field can differ: resizeMicList puts occupied seats first,
     * so lookups elsewhere match on index, not position.
     */
    val micList = ArrayList<MicInfo>()
    /**
     * Receives every seat that updateMicInfoList2 writes, one value per changed seat.
     */
    val micLiveData = CustomStickyLiveData<MicInfo>()

    /**
     * Set only by linkMic once the server confirms the seat; the ready/wait family throws while it
     * is null.
     */
    var currentMic: MicInfo? = null
    /**
     * linkMic throws UserNotInitException while this is null, and otherwise places it as the
     * member of the claimed seat.
     */
    var currentMember: MemberInfo? = null

    /**
     * Used as the room id for every queue read and write.
     */
    var chatRoomId: String = ""

    /**
     * Lets only one linkMic run at a time; every exit path of linkMic sets it back to false.
     */
    val joining = AtomicBoolean(false)

    /**
     * 更新坐麦列表
     */
    fun refreshMicList() = GlobalScope.launch(Dispatchers.Main) {
        // Fetch failures are only logged, so callers of refreshMicList never see them.
        try {
            fetchMicInfoList()
        } catch (e: Exception) {
            AppLogger.info(e.message.toString())
        }
    }

    /**
     * 根据麦位数重新初始化麦位列表
     */
    fun resizeMicList(micCount: Int) {
        // Snapshot taken before clearing, since the rebuild needs the occupied indices. Example:
        // micCount 4 with seats 2 and 0 occupied gives seats [2, 0, 1, 3]; with 5 occupied and
        // micCount 3, all 5 indices are kept.
        val occupiedMics = getOccupiedMics()
        micList.clear()
        if (occupiedMics.isEmpty()) {
            (0 until micCount).forEach { micList.add(MicInfo(index = it)) }
        } else if (occupiedMics.size > micCount) {
            occupiedMics.forEach { micList.add(MicInfo(index = it.index)) }
        } else {
            // Free indices in ascending order; occupied ones are removed so the fill loop below
            // hands out only unused indices.
            val idList = ArrayList<Int>().apply { (0 until micCount).forEach { add(it) } }
            occupiedMics.forEach {
                micList.add(MicInfo(index = it.index))
                idList.remove(it.index)
            }
            (micList.size until micCount).forEach { micList.add(MicInfo(index = idList.removeAt(0))) }
        }
        // Rebuilt seats carry only an index, so members are restored by fetching the queue again.
        refreshMicList()
    }

    /**
     * Any status other than 0 counts as occupied.
     */
    fun getOccupiedMics() = micList.filter { it.status != 0 }

    /**
     * Replaces the local seat whose index field matches the given seat. If no seat matches, it
     * takes the first seat with status 0. If neither exists, the seat is dropped without posting.
     */
    fun updateMicInfoList2(currentMicInfo: MicInfo) {
        AppLogger.info("updateMicInfoList():$currentMicInfo")
        var index = 0
        var emptyIndex = 0
        var hasOccupy = false
        // The follow state follows the member to whichever seat it takes.
        currentMicInfo.member?.let { it.isAdmin = followStates[it.userId] ?: false }
        for (info in micList) {
            if (info.index == currentMicInfo.index) {
                // 该麦位已坐人
                // 管理员或房主权限不因发麦更新而被刷新
                if (currentMicInfo.member != null && currentMicInfo.member?.userId == info.member?.userId) {
                    // Copied only when the same user stays on the seat, so a new occupant never
                    // inherits the owner flag.
                    currentMicInfo.member?.isOwner = info.member?.isOwner ?: false
                }
                micList[index] = currentMicInfo
                hasOccupy = true
                micLiveData.setValue(currentMicInfo)
                break
            } else {
                index++
            }
        }
        // Reached when no local seat has this index, for example a server seat outside the local
        // range.
        if (!hasOccupy) {
            // 没有对应的麦位就站第一个空麦位
            for (micInfo in micList) {
                if (micInfo.status == 0) {
                    // emptyIndex counts up in step with the loop, so it is the list position of
                    // the first free seat.
                    micList[emptyIndex] = currentMicInfo
                    micLiveData.setValue(currentMicInfo)
                    break
                } else {
                    emptyIndex++
                }
            }
        }
    }

    /**
     * 拉取所有麦位信息，返回当前麦位信息
     */
    fun fetchQueue(orderKey: String?): Deferred<MicInfo?> = CompletableDeferred<MicInfo?>().also { future ->
        val fetchQueue = chatRoomService.fetchQueue(chatRoomId)
        fetchQueue.setCallback(object : RequestCallback<List<Entry<String, String>>> {
            override fun onSuccess(data: List<Entry<String, String>>) {
                // Starts from blank seats in micList's order, so any seat missing from the server
                // ends up blank locally.
                val newMicList = ArrayList<MicInfo>().apply { micList.forEach { add(MicInfo(index = it.index)) } }
                //先放到人的麦位上
                var anchorMicInfo: MicInfo? = null
                data.forEach { entry ->
                    val micInfo = ApiService.fromJson(entry.value, MicInfo::class.java)
                    // Entries whose JSON does not parse are skipped.
                    if (micInfo != null) {
                        // 麦位已有人坐
                        var hasOccupy = false
                        for ((index, micInfo1) in newMicList.withIndex()) {
                            if (micInfo1.index == micInfo.index) {
                                // 该麦位已坐人
                                newMicList[index] = micInfo
                                hasOccupy = true
                                break
                            }
                        }

                        // 站第一麦
                        if (!hasOccupy) {
                            var index = 0
                            for (micInfo1 in newMicList) {
                                if (micInfo1.status == 0) {
                                    newMicList[index] = micInfo
                                    break
                                } else {
                                    index++
                                }
                            }
                        }
                        // With a null orderKey nothing matches, so the deferred completes with
                        // null.
                        if (entry.key == orderKey) {
                            anchorMicInfo = micInfo
                        }
                    }
                }

                // Compares by list position, which relies on newMicList having micList's length
                // and order.
                for (index in micList.indices) {
                    if (micList[index] != newMicList[index]) {
                        updateMicInfoList2(newMicList[index])
                    }
                }

                // Completed only after micList is updated, so code that awaits this reads the
                // refreshed list.
                future.complete(anchorMicInfo)
            }

            override fun onFailed(code: Int) {
                AppLogger.info("fetch queue failed: $code")
                // The failure code travels inside FetchMicQueueException, and await rethrows it.
                future.completeExceptionally(FetchMicQueueException(code))
            }

            override fun onException(exception: Throwable?) {
                AppLogger.info("fetch queue exception: ${exception?.message}")
                future.completeExceptionally(FetchMicQueueException())
            }
        })
    }

    /**
     * 拉取麦位列表
     */
    suspend fun fetchMicInfoList(): ArrayList<MicInfo> {
        fetchQueue(null).await()
        // Returns the shared micList object itself.
        return micList
    }

    /**
     * 更新麦位队列，micInfoJson 为空时直接返回 false
     */
    fun updateQueue(orderKey: String, micInfoJson: String?, override: Boolean = true): Deferred<Boolean> = CompletableDeferred<Boolean>().also { future ->
        if (micInfoJson == null) {
            future.complete(false)
        } else {
            // override is passed straight to updateQueueEx; the deferred is completed by
            // MicQueueUpdateCallbackB.
            chatRoomService.updateQueueEx(chatRoomId, orderKey, micInfoJson, override).setCallback(MicQueueUpdateCallbackB(future))
        }
    }

    /**
     * 请求上麦
     */
    suspend fun linkMic() {
        if (currentMember == null) {
            throw UserNotInitException()
        }

        // A call made while another join is in progress returns at once without error.
        if (!joining.compareAndSet(false, true)) {
            return
        }

        try {
        // 从服务端刷新麦位
        fetchQueue(null).await()
        // Prefers a seat already holding this user's account, then the first free seat. Login info
        // falls back to the "user_info" pref and is cached in UserSession; a blank pref gives
        // account "".
        var targetMic = micList.firstOrNull { mic ->
            val member = mic.member ?: return@firstOrNull false
            val loginInfo = UserSession.loginInfo ?: run {
                val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (json.isBlank()) {
                    null
                } else {
                    UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                    UserSession.loginInfo
                }
            }
            val account = loginInfo?.userId ?: ""
            UserSession.currentAccount = account
            member.userId == account
        }
        if (targetMic == null) {
            targetMic = micList.firstOrNull { it.status == 0 }
        }

        if (targetMic == null) {
            // 无空麦位
            joining.set(false)
            // The flag is reset before throwing so later attempts are not blocked.
            throw IllegalMicOperationException("没有空的麦位")
        } else {
            val newMicInfo = targetMic.copy(
                status = 1,
                member = currentMember,
                operation = 201
            )
            updateQueue(newMicInfo.orderKey(), ApiService.toJson(newMicInfo)).await()

            // 这里增加一个延时后再次从服务器拉取上麦信息，如果当前信息不一致，重新请求上麦
            delay(500)

            // Reads back the entry stored under this seat's key to check whether this user's write
            // survived.
            val currentUserMic = fetchQueue(newMicInfo.orderKey()).await()
            // A different user on the seat means another client's write won; the flag is released
            // and linkMic retries, recursing for as long as the race is lost.
            if (currentUserMic?.member?.userId != newMicInfo.member?.userId) {
                joining.set(false)
                // 被抢先上麦，重新进行上麦操作
                linkMic()
                AppLogger.info("被抢先上麦，重新进行上麦操作====")
                return
            }

            // Stores the server's copy, not the locally built one.
            currentMic = currentUserMic
            joining.set(false)
        }
        } catch (e: Exception) {
            // Any failure, including from await, releases the flag before it propagates.
            joining.set(false)
            throw e
        }
    }

    /**
     * 更新当前麦位成员的 rank 并同步到服务器
     */
    suspend fun updateMicRankInfo(rankColor: String) {
        // Does nothing when not seated. Unlike the other actions, it changes the member's rank on
        // currentMic in place before sending.
        currentMic?.apply {

            member?.rank = rankColor
            val orderKey = orderKey()
            updateQueue(orderKey, ApiService.toJson(this)).await()
        }
    }

    /**
     * 更改预备
     */
    suspend fun ready() {
        // Sends a copy, so currentMic keeps its earlier readyStatus; the same holds for wait,
        // resetToNotReady, cancelInvite and exitTeam.
        val currentMic = currentMic ?: throw IllegalMicOperationException("没有上麦")
        val currentPkInfo =
                currentMic.copy(
                        readyStatus = 1,
                        operation = 301
                )
        updateQueue(currentPkInfo.orderKey(), ApiService.toJson(currentPkInfo)).await()
    }

    /**
     * Same as ready but sends readyStatus 0 with operation 304.
     */
    suspend fun wait() {
        val currentMic = currentMic ?: throw IllegalMicOperationException("没有上麦")
        val currentPkInfo =
                currentMic.copy(
                        readyStatus = 0,
                        operation = 304
                )
        updateQueue(currentPkInfo.orderKey(), ApiService.toJson(currentPkInfo)).await()
    }

    /**
     * 重置为未准备
     */
    suspend fun resetToNotReady() {
        // Clears both readyStatus and operation to 0.
        val currentMic = currentMic ?: throw IllegalMicOperationException("没有上麦")
        val currentPkInfo =
                currentMic.copy(
                        readyStatus = 0,
                        operation = 0
                )
        updateQueue(currentPkInfo.orderKey(),ApiService.toJson(currentPkInfo)).await()
    }

    /**
     * Sends readyStatus 0 with operation 302.
     */
    suspend fun cancelInvite() {
        val currentMic = currentMic ?: throw IllegalMicOperationException("没有上麦")
        val currentPkInfo =
                currentMic.copy(
                        readyStatus = 0,
                        operation = 302
                )
        updateQueue(currentPkInfo.orderKey(), ApiService.toJson(currentPkInfo)).await()
    }

    /**
     * Sends readyStatus 0 with operation 303; the seat's status field is left unchanged.
     */
    suspend fun exitTeam() {
        val currentMic = currentMic ?: throw IllegalMicOperationException("没有上麦")
        val currentPkInfo =
                currentMic.copy(
                        readyStatus = 0,
                        operation = 303
                )
        updateQueue(currentPkInfo.orderKey(), ApiService.toJson(currentPkInfo)).await()
    }

    /**
     * Keyed by userId and kept across seat changes; updateMicInfoList2 reapplies the value to the
     * isAdmin field of each incoming member.
     */
    val followStates = HashMap<String, Boolean>()

    /**
     * 更新麦上关注状态
     */
    fun updateFollowState(userId: String, follow: Boolean) {
        // Stored first so members seated later also pick up the value.
        followStates[userId] = follow
        // Changes seated members in place without posting to micLiveData.
        micList.forEach {
            AppLogger.info("updateFollowState member:${it.member}")
            if (it.member?.userId == userId) {
                it.member?.isAdmin = follow
                AppLogger.info("updateFollowState name:${it.member?.nickname} follow:${it.member?.isAdmin}")
            }
        }
    }

}
