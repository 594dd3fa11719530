/*
 * Reads any JSON object into a LockRoom by skipping all of its keys, and writes an empty object.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LockRoomJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LockRoom>() {
    /**
     * No names are listed, so selectName returns -1 for every key and each one is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): LockRoom {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LockRoom()
    }

    override fun toJson(writer: JsonWriter, value: LockRoom?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A non-null value is written as {} because LockRoom has no properties.
        writer.beginObject()
        writer.endObject()
    }

    /**
     * 30 is the output length: 21 characters for the prefix, 8 for LockRoom and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("LockRoom").append(')')
    }
}
