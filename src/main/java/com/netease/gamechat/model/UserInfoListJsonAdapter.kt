/*
 * Reads and writes UserInfoList as a JSON object with one required "users" array. Each element
 * goes through the adapter Moshi resolves for UserInfo. On read, any other key is skipped.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserInfoListJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserInfoList>() {

    private val options = JsonReader.Options.of("users")

    private val listOfUserInfoAdapter: JsonAdapter<List<UserInfo>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, UserInfo::class.java),
            emptySet(), "users")

    override fun fromJson(reader: JsonReader): UserInfoList {
        var users: List<UserInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null "users" fails here at once, while an absent one fails when the list is
                // constructed below; an empty array is accepted and gives an empty list.
                0 -> users = listOfUserInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("users", "users", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // missingProperty names both the property and the JSON key "users".
        return UserInfoList(users ?: throw Util.missingProperty("users", "users", reader))
    }

    /**
     * A null UserInfoList throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UserInfoList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("users")
        listOfUserInfoAdapter.toJson(writer, value.users)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserInfoList)"
    }
}
