/*
 * Serialises ShareTxtData to and from a one-key JSON object {"content": ...} using Moshi's String
 * adapter. Unknown keys are skipped when reading, and the content key must be present with a
 * non-null string.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareTxtDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareTxtData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(ShareTxtData)"

    override fun fromJson(reader: JsonReader): ShareTxtData {
        reader.beginObject()
        var content: String? = null
        while (reader.hasNext()) {
            // Any key other than content yields -1 and is discarded together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
            }
        }
        reader.endObject()
        // If content never appeared, for example with input {}, this throws missingProperty. An
        // explicit null has already been rejected inside the loop.
        return ShareTxtData(content ?: throw Util.missingProperty("content", "content", reader))
    }

    override fun toJson(writer: JsonWriter, value: ShareTxtData?) {
        // Null input throws; use nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
