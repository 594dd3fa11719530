/*
 * Reads and writes RoomInfo as a JSON object with one required key, room. The value of room is
 * handed to the RoomDetail adapter obtained from the same Moshi instance. Other keys are skipped,
 * and a null or missing room raises an error.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RoomInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("room")
    /**
     * Moshi supplies whichever RoomDetail adapter it has registered, so the nested object follows
     * that adapter's rules.
     */
    private val roomDetailAdapter: JsonAdapter<RoomDetail> = moshi.adapter<RoomDetail>(RoomDetail::class.java, emptySet(), "room")

    override fun fromJson(reader: JsonReader): RoomInfo {
        var room: RoomDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> room = this.roomDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("room", "room", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after endObject. So {} fails here with room missing, while {"room":null}
        // fails earlier as an unexpected null.
        return RoomInfo(room ?: throw Util.missingProperty("room", "room", reader))
    }

    override fun toJson(writer: JsonWriter, value: RoomInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("room")
        this.roomDetailAdapter.toJson(writer, value.room)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RoomInfo)"
}
