/*
 * Reads and writes FollowNumInfo as a JSON object with two int keys. Both keys must be present and
 * non-null. An explicit null throws unexpectedNull as soon as it is read, while an absent key
 * throws missingProperty only after the whole object has been read. Unknown keys are skipped
 * together with their values.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowNumInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FollowNumInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("following_amount",
            "follower_amount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "followingAmount")

    override fun toString(): String = "GeneratedJsonAdapter(FollowNumInfo)"

    override fun fromJson(reader: JsonReader): FollowNumInfo {
        reader.beginObject()
        var followingAmount: Int? = null
        var followerAmount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"following_amount":3,"follower_amount":5} gives FollowNumInfo(3, 5);
                // if follower_amount is left out, the error names both followerAmount and
                // follower_amount.
                0 -> followingAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "followingAmount", "following_amount", reader)
                1 -> followerAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "followerAmount", "follower_amount", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each error names both the Kotlin property and the JSON key, so a message can be traced
        // from either side.
        return FollowNumInfo(followingAmount ?: throw Util.missingProperty("followingAmount",
                "following_amount", reader), followerAmount ?: throw Util.missingProperty(
                "followerAmount", "follower_amount", reader))
    }

    override fun toJson(writer: JsonWriter, value: FollowNumInfo?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("following_amount")
        intAdapter.toJson(writer, value.followingAmount)
        writer.name("follower_amount")
        intAdapter.toJson(writer, value.followerAmount)
        writer.endObject()
    }
}
