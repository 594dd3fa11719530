/*
 * Sorts recent contacts by tag, highest first, then by time, latest first. For example, with equal
 * tags, times 5 and 9 give 1, so the later contact comes first.
 */
package app.chat.item

import com.netease.nimlib.sdk.msg.model.RecentContact

object SessionComparator : Comparator<RecentContact> {
    override fun compare(p0: RecentContact, p1: RecentContact): Int =
        when {
            p0.tag < p1.tag -> 1
            p0.tag > p1.tag -> -1
            else -> {
                when {
                    p0.time < p1.time -> 1
                    p0.time > p1.time -> -1
                    else -> 0
                }
            }
        }
}
