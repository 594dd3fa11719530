/*
 * Moshi adapter that turns a JSON object with a string token key into a FilePickerTokenInfo and
 * back. fromJson matches keys against a one-entry options table and discards any others with
 * skipName and skipValue. It refuses a token that is null or absent. toJson writes just that key,
 * and it throws on a null value instead of writing JSON null.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FilePickerTokenInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FilePickerTokenInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String = "GeneratedJsonAdapter(FilePickerTokenInfo)"

    override fun fromJson(reader: JsonReader): FilePickerTokenInfo {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated token keys are accepted, and each one overwrites the previous value.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FilePickerTokenInfo(token ?: throw Util.missingProperty("token", "token", reader))
    }

    override fun toJson(writer: JsonWriter, value: FilePickerTokenInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
