/*
 * Reads and writes FollowItemInfo JSON, where only id must be present and non-null. fromJson
 * collects the three keys in any order, skips unknown ones and calls the data class constructor
 * directly. friend_type and is_followed stay null when they are missing or null in the JSON.
 * toJson writes the fields in a fixed order.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowItemInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FollowItemInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "friend_type",
            "is_followed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * One adapter serves both nullable fields; javaObjectType asks Moshi for the boxed Integer
     * type, so an explicit JSON null reads as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "friendType")

    override fun toString(): String = "GeneratedJsonAdapter(FollowItemInfo)"

    override fun fromJson(reader: JsonReader): FollowItemInfo {
        reader.beginObject()
        var id: String? = null
        var friendType: Int? = null
        var isFollowed: Int? = null
        while (reader.hasNext()) {
            // Example: {"id":"a","extra":1} makes "extra" select -1, which is skipped, and gives
            // FollowItemInfo("a", null, null).
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> friendType = nullableIntAdapter.fromJson(reader)
                2 -> isFollowed = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FollowItemInfo(id ?: throw Util.missingProperty("id", "id", reader),
                friendType, isFollowed)
    }

    override fun toJson(writer: JsonWriter, value: FollowItemInfo?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("friend_type")
        // A null value goes through the writer's null handling, so whether the name appears
        // depends on its serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.friendType)
        writer.name("is_followed")
        nullableIntAdapter.toJson(writer, value.isFollowed)
        writer.endObject()
    }
}
