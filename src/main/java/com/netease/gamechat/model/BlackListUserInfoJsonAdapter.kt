/*
 * Reads and writes BlackListUserInfo as a JSON object of five string fields, with one shared
 * String adapter serving all of them. fromJson takes the keys in whatever order they come and
 * stores each in a nullable local. Only after endObject does it check that all five arrived.
 * toJson always writes them in the fixed order id, name, avatar, gender, jalnolia_accid. Any of
 * the five that is JSON null or absent raises an error instead of producing a partial object.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BlackListUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BlackListUserInfo>() {
    /**
     * The indexes 0 to 4 returned by selectName follow this list, so the when branches below must
     * stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "avatar", "gender", "jalnolia_accid",
    )

    /**
     * This one adapter is reused for all five string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(BlackListUserInfo)"

    override fun fromJson(reader: JsonReader): BlackListUserInfo {
        var id: String? = null
        var name: String? = null
        var avatar: String? = null
        var gender: String? = null
        var jalnoliaAccid: String? = null
        reader.beginObject()
        // Example: {"id":"7","x":1,"id":"8",...} skips "x" through the -1 branch and ends with id
        // "8", since a repeated key overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar", reader)
                3 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                // The first name is the Kotlin property and the second is the JSON key. Both
                // appear in the error, e.g. jalnoliaAccid versus jalnolia_accid.
                4 -> jalnoliaAccid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jalnoliaAccid", "jalnolia_accid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BlackListUserInfo(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
            gender ?: throw Util.missingProperty("gender", "gender", reader),
            jalnoliaAccid ?: throw Util.missingProperty("jalnoliaAccid", "jalnolia_accid", reader),
        )
    }

    /**
     * Null input throws at once rather than writing a JSON null, so callers that need nulls must
     * wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: BlackListUserInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("jalnolia_accid")
        stringAdapter.toJson(writer, value.jalnoliaAccid)
        writer.endObject()
    }
}
