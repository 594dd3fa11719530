/*
 * Converts ChooseRoomInfo to and from a JSON object of seven fields. One String adapter handles
 * id, name, description and icon, and one Int adapter handles type, priority and status. Parsing
 * collects fields into nullable locals as keys arrive and ignores unknown keys. It builds the
 * object after endObject only if every field was seen with a non-null value. Writing emits all
 * seven keys in declaration order.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ChooseRoomInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChooseRoomInfo>() {
    /**
     * selectName returns the position in this list, so index 4 means "type" and 6 means "status";
     * reordering the list requires matching changes to the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "description", "icon", "type", "priority", "status",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

    /**
     * Int::class.java resolves to the primitive int class, and this one adapter serves all three
     * numeric fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(ChooseRoomInfo)"

    override fun fromJson(reader: JsonReader): ChooseRoomInfo {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var icon: String? = null
        // Boxed Int? locals let null stand for "not yet seen", kept apart from a real 0.
        var type: Int? = null
        var priority: Int? = null
        var status: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                3 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                4 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                6 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with every key except "priority" passes the loop but throws here,
        // with a missing-property error naming priority.
        return ChooseRoomInfo(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            icon ?: throw Util.missingProperty("icon", "icon", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            priority ?: throw Util.missingProperty("priority", "priority", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ChooseRoomInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
