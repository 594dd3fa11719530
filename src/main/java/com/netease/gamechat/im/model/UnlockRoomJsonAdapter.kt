/*
 * Reads and writes UnlockRoom as a JSON object with no fields.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnlockRoomJsonAdapter(moshi: Moshi) : JsonAdapter<UnlockRoom>() {
    /**
     * With no names in options, selectName returns -1 for every key, so all of the object's
     * contents are skipped and a fresh UnlockRoom is returned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): UnlockRoom? {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this@UnlockRoomJsonAdapter.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UnlockRoom()
    }

    override fun toJson(writer: JsonWriter, value: UnlockRoom?) {
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        // Writes {} for any non-null value; a null value throws unless the adapter is wrapped with
        // nullSafe.
        writer.beginObject()
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(UnlockRoom)"
}
