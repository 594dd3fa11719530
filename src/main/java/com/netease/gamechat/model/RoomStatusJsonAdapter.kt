/*
 * Reads and writes RoomStatus as a JSON object, translating room_id, room_status, room_lock,
 * android_startup and android_download to the model's properties. Three delegate adapters, fetched
 * once from Moshi at construction, handle the strings, the ints and the string list. fromJson
 * collects values into nullable locals and constructs RoomStatus only after endObject, while
 * toJson writes every key in a fixed order. All five keys are required and must be non-null.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoomStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomStatus>() {

    /**
     * Each position here is the selectName result handled in fromJson, from room_id at 0 through
     * android_download at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("room_id", "room_status",
        "room_lock", "android_startup", "android_download")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "roomId")

    /**
     * Shared by room_status and room_lock.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "status")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "startUp")

    override fun toString(): String = "GeneratedJsonAdapter(RoomStatus)"

    override fun fromJson(reader: JsonReader): RoomStatus  {
        reader.beginObject()
        // Locals stay null until their key is read, which lets the checks after the loop tell an
        // absent key apart from one given as null.
        var lock: Int? = null
        var status: Int? = null
        var roomId: String? = null
        var startUp: List<String>? = null
        var download: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For unmatched keys (-1), the name and value are skipped together so the next
                    // hasNext sees the following entry; extra fields in the input are therefore
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "room_id", reader)
                // For example, {"room_status": null} fails here with unexpectedNull naming status
                // and room_status.
                1 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "room_status", reader)
                2 -> lock = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lock", "room_lock", reader)
                3 -> startUp = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startUp", "android_startup", reader)
                4 -> download = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("download", "android_download", reader)
            }
        }
        reader.endObject()
        // A missing key raises missingProperty. If several keys are missing, roomId is reported
        // first because the arguments are evaluated left to right.
        return RoomStatus(roomId ?: throw Util.missingProperty("roomId", "room_id", reader),
            status ?: throw Util.missingProperty("status", "room_status", reader),
            lock ?: throw Util.missingProperty("lock", "room_lock", reader),
            startUp ?: throw Util.missingProperty("startUp", "android_startup", reader),
            download ?: throw Util.missingProperty("download", "android_download", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RoomStatus?) {
        // Only non-null values are accepted; wrap the adapter with nullSafe() to serialise a null
        // RoomStatus.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("room_id")
        stringAdapter.toJson(writer, value.roomId)
        writer.name("room_status")
        intAdapter.toJson(writer, value.status)
        writer.name("room_lock")
        intAdapter.toJson(writer, value.lock)
        // The list is written as a JSON array through the parameterised List<String> delegate.
        writer.name("android_startup")
        listOfStringAdapter.toJson(writer, value.startUp)
        writer.name("android_download")
        stringAdapter.toJson(writer, value.download)
        writer.endObject()
    }
}
