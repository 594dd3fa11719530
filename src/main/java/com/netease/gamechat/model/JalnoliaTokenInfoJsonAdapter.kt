/*
 * Reads and writes JalnoliaTokenInfo as a two-field JSON object with Moshi's streaming reader and
 * writer. fromJson walks the object's names through the options table, fills two local variables,
 * skips any other key, and builds the value only after endObject. toJson always writes both names
 * in a fixed order, and every string goes through the one shared String adapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps JalnoliaTokenInfo to an object with the keys "jalnolia_accid" and "jalnolia_token". Both keys are
 * required when reading.
 */
class JalnoliaTokenInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JalnoliaTokenInfo>() {

    /**
     * The key order sets the selectName result: 0 is "jalnolia_accid" and 1 is "jalnolia_token",
     * matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("jalnolia_accid", "jalnolia_token")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "accid")

    override fun fromJson(reader: JsonReader): JalnoliaTokenInfo {
        var accid: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under either key fails at once with unexpectedNull, so a null value
                // is never stored in a local.
                0 -> accid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accid", "jalnolia_accid", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "jalnolia_token", reader)
                else -> {
                    // selectName returns -1 for a name that is not in options, so unknown keys are
                    // skipped with their values and extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and raises missingProperty here; if a
        // key repeats, the last value read wins.
        return JalnoliaTokenInfo(accid ?: throw Util.missingProperty("accid", "jalnolia_accid", reader), token ?: throw Util.missingProperty("token", "jalnolia_token", reader))
    }

    override fun toJson(writer: JsonWriter, value: JalnoliaTokenInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jalnolia_accid")
        stringAdapter.toJson(writer, value.accid)
        writer.name("jalnolia_token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(JalnoliaTokenInfo)"
    }
}
