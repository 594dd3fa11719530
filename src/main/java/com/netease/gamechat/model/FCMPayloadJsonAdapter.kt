/*
 * Maps FCMPayload to and from JSON for Moshi with no required keys. fromJson accepts an empty
 * object and returns FCMPayload(null, null), and it skips unknown keys. toJson always emits both
 * type and from.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FCMPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FCMPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "from")

    /**
     * javaObjectType requests the boxed Integer adapter, which, unlike the primitive int one, can
     * carry null for a missing or null type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "from")

    override fun fromJson(reader: JsonReader): FCMPayload {
        var type: Int? = null
        var from: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here, or for from, is stored as null instead of raising an error,
                // matching the nullable properties.
                0 -> type = this.nullableIntAdapter.fromJson(reader)
                1 -> from = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FCMPayload(
            type = type,
            from = from
        )
    }

    override fun toJson(writer: JsonWriter, value: FCMPayload?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.nullableIntAdapter.toJson(writer, value.type)
        writer.name("from")
        this.nullableStringAdapter.toJson(writer, value.from)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FCMPayload")
        append(')')
    }
}
