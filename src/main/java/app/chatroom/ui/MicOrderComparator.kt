/*
 * Orders mic seats by their member's enter time, earliest first. A seat with no member counts as
 * Long.MAX_VALUE, so it sorts last; for example, 5 against an empty seat gives -1.
 */
package app.chatroom.ui

import com.netease.gamechat.im.model.MicInfo

object MicOrderComparator : Comparator<MicInfo> {
    override fun compare(thisMic: MicInfo, thatMic: MicInfo): Int {
        val thisMember = thisMic.member
        val thatMember = thatMic.member
        return when {
            (thisMember?.enterTime ?: Long.MAX_VALUE) > (thatMember?.enterTime
                ?: Long.MAX_VALUE) -> {
                1
            }
            (thisMember?.enterTime ?: Long.MAX_VALUE) < (thatMember?.enterTime
                ?: Long.MAX_VALUE) -> {
                -1
            }
            else -> {
                0
            }
        }
    }
}
