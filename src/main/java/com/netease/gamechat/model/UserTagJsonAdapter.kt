/*
 * Converts UserTag to and from JSON with Moshi, enforcing which of its fields are required and
 * which are optional. fromJson stores each recognised key in a nullable local and rejects an
 * explicit null for the four required fields as soon as it is read. After the object closes, it
 * rejects any required field that never appeared. amount and is_assigned pass through as null when
 * missing. toJson writes all six keys in a fixed order.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTagJsonAdapter(moshi: Moshi) : JsonAdapter<UserTag>() {
    /**
     * Indexes 0 to 5 of this list are the branch numbers in fromJson; unknown keys give -1 and are
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "display_name",
            "dimension",
            "amount",
            "is_assigned")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Primitive int adapter for the required dimension, kept apart from the boxed adapter below so
     * that only amount and is_assigned accept null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "dimension")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "amount")

    override fun fromJson(reader: JsonReader): UserTag {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var displayName: String? = null
        var dimension: Int? = null
        var amount: Int? = null
        var isAssigned: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // Errors name both the property and the JSON key, which differ only for
                // displayName and display_name.
                2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
                        "display_name", reader)
                3 -> dimension = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dimension", "dimension",
                        reader)
                4 -> amount = nullableIntAdapter.fromJson(reader)
                5 -> isAssigned = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an object lacking dimension, such as {"id":"1","name":"n","display_name":"N"},
        // parsing reaches this line and missingProperty fails on dimension; a missing amount just
        // becomes null.
        return UserTag(id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                dimension = dimension ?: throw Util.missingProperty("dimension", "dimension", reader),
                amount = amount,
                isAssigned = isAssigned)
    }

    override fun toJson(writer: JsonWriter, value: UserTag?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("dimension")
        intAdapter.toJson(writer, value.dimension)
        writer.name("amount")
        nullableIntAdapter.toJson(writer, value.amount)
        writer.name("is_assigned")
        // isAssigned is a var on UserTag, so the value written is whatever it holds at
        // serialization time, not necessarily what was parsed.
        nullableIntAdapter.toJson(writer, value.isAssigned)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserTag)"
    }
}
