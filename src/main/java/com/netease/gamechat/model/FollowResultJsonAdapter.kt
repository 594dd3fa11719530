/*
 * Converts between a JSON object and FollowResult with Moshi, sending the list under "users"
 * through one nested list adapter built from the given Moshi at construction. Reading keeps only
 * "users" and skips every other key, and writing emits just that key.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FollowResult>() {

    /**
     * selectName returns 0 for "users" and -1 for any other name, which matches the when branches
     * below.
     */
    private val options = JsonReader.Options.of("users")

    private val listOfFollowItemInfoAdapter = moshi.adapter<List<FollowItemInfo>>(Types.newParameterizedType(List::class.java,FollowItemInfo::class.java), emptySet(), "users")
    override fun fromJson(reader: JsonReader): FollowResult {
        reader.beginObject()
        var users: List<FollowItemInfo>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null throws here at once, while an absent key passes the loop and throws
                // only after it.
                0 -> users = listOfFollowItemInfoAdapter.fromJson(reader)?:throw Util.unexpectedNull("users", "users", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }

        }

        reader.endObject()
        return FollowResult(users = users?:throw Util.missingProperty("users", "users", reader))
    }

    override fun toJson(writer: JsonWriter, value: FollowResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        listOfFollowItemInfoAdapter.toJson(writer, value.users)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FollowResult)"
}
