/*
 * Converts JalnoliaMsg to and from a flat JSON object with Moshi, using one delegate adapter per
 * value type. fromJson collects each known key into a nullable local. After the object closes, it
 * builds the message only if all four keys were seen. toJson writes the four keys in a fixed
 * order. Beyond the cached options and delegates the adapter keeps no state between calls, so one
 * instance can be reused.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes JalnoliaMsg. Any key missing or null fails, so partial messages are rejected.
 */
class JalnoliaMsgJsonAdapter(moshi: Moshi) : JsonAdapter<JalnoliaMsg>() {
    /**
     * Key order here fixes the indexes selectName returns, which the when branches in fromJson
     * match; reordering one without the other reads values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
            "sessionId",
            "sessionType",
            "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    /**
     * Int::class.java asks for the primitive int adapter, so a JSON null for sessionType fails
     * instead of yielding null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "sessionType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "time")

    override fun fromJson(reader: JsonReader): JalnoliaMsg {
        reader.beginObject()
        var uuid: String? = null
        var sessionId: String? = null
        var sessionType: Int? = null
        var time: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins; an
                // explicit null fails here, separately from an absent key.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                1 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "sessionId",
                        reader)
                2 -> sessionType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionType", "sessionType",
                        reader)
                3 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are only detected here, after endObject: for
        // {"uuid":"a","sessionId":"s","sessionType":1} time is still null, so missingProperty
        // reports "time".
        return JalnoliaMsg(uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
                sessionType = sessionType ?: throw Util.missingProperty("sessionType", "sessionType", reader),
                time = time ?: throw Util.missingProperty("time", "time", reader))
    }

    override fun toJson(writer: JsonWriter, value: JalnoliaMsg?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("sessionId")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("sessionType")
        intAdapter.toJson(writer, value.sessionType)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JalnoliaMsg)"
    }
}
