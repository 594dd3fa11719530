/*
 * Converts JSON with the users and page keys to and from FollowListInfo. It hands the list to a
 * Moshi adapter for List<UserInfo> and the page to the Page adapter. fromJson accepts the keys in
 * any order and skips unknown ones. A null or absent users or page throws instead of producing an
 * object. toJson writes users first, then page.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowListInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FollowListInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("users", "page")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi resolves the adapter for
     * UserInfo elements instead of treating list items as untyped values.
     */
    private val listOfUserInfoAdapter: JsonAdapter<List<UserInfo>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, UserInfo::class.java),
        emptySet(), "users")

    private val pageAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java, emptySet(),
            "page")

    override fun toString(): String = "GeneratedJsonAdapter(FollowListInfo)"

    override fun fromJson(reader: JsonReader): FollowListInfo {
        reader.beginObject()
        var users: List<UserInfo>? = null
        var page: Page? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and gives an empty list; only a JSON null throws
                // here.
                0 -> users = listOfUserInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "users", "users", reader)
                1 -> page = pageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page",
                        "page", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FollowListInfo(users ?: throw Util.missingProperty("users", "users", reader),
                page ?: throw Util.missingProperty("page", "page", reader))
    }

    override fun toJson(writer: JsonWriter, value: FollowListInfo?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("users")
        listOfUserInfoAdapter.toJson(writer, value.users)
        writer.name("page")
        pageAdapter.toJson(writer, value.page)
        writer.endObject()
    }
}
