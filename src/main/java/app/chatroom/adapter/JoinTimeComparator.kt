/*
 * Orders seats by the member's enterTime, earliest first, so that a seat with no member sorts
 * after every occupied one. Long.MAX_VALUE stands in for a missing member.
 */
package app.chatroom.adapter

import com.netease.gamechat.im.model.MicInfo

object JoinTimeComparator : Comparator<MicInfo> {

    override fun compare(o1: MicInfo, o2: MicInfo): Int {
        val firstTime = o1.member?.enterTime ?: Long.MAX_VALUE
        val secondTime = o2.member?.enterTime ?: Long.MAX_VALUE

        when {
            firstTime > secondTime -> return 1
            firstTime < secondTime -> return -1
            else -> return 0
        }
    }

}
