/*
 * Converts between BlackListInfo objects and JSON objects holding a "users" array and a "page"
 * object. Reading fills two nullable locals as keys arrive in any order, and builds the object
 * only once both are set. Writing emits both keys in a fixed order. Converting the list elements
 * and the page is handed to adapters obtained from the Moshi instance at construction.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BlackListInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BlackListInfo>() {
    /**
     * The order of keys here fixes the indexes that selectName returns: 0 means "users" and 1
     * means "page".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("users", "page")

    private val listOfBlackListUserInfoAdapter: JsonAdapter<List<BlackListUserInfo>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                BlackListUserInfo::class.java,
            ),
            setOf(),
            "users",
        )

    private val pageAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java, setOf(), "page")

    override fun toString(): String = "GeneratedJsonAdapter(BlackListInfo)"

    override fun fromJson(reader: JsonReader): BlackListInfo {
        var users: List<BlackListUserInfo>? = null
        var page: Page? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key yields -1 and is skipped along with its value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> users = listOfBlackListUserInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("users", "users", reader)
                1 -> page = pageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which throws a missing-property
        // error here.
        return BlackListInfo(
            users ?: throw Util.missingProperty("users", "users", reader),
            page ?: throw Util.missingProperty("page", "page", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: BlackListInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        listOfBlackListUserInfoAdapter.toJson(writer, value.users)
        writer.name("page")
        pageAdapter.toJson(writer, value.page)
        writer.endObject()
    }
}
