/*
 * Moshi-serialized data class for one mic slot; only index is required, and equals compares all
 * five properties.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicInfo(
    @Json(name = "mic_index") val index: Int,
    @Json(name = "mic_status") var status: Int = 0,
    @Json(name = "mic_ready_status") val readyStatus: Int = 0,
    @Json(name = "mic_member") var member: MemberInfo? = null,
    @Json(name = "mic_operation") var operation: Int = 0
) {
    /**
     * Builds a per-slot key from the index; for example, index 3 gives "mic_order_3".
     */
    fun orderKey(): String {
        return "mic_order_$index"
    }

    /**
     * Any object that is not a MicInfo, including null, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MicInfo) {
            return false
        }
        return other.readyStatus == readyStatus && other.status == status && other.index == index &&
                other.operation == operation && other.member == member
    }
}
