/*
 * Converts Condition to and from JSON objects for Moshi. Four child adapters are taken from the
 * Moshi instance once, in the constructor, and handle every property: one for the five strings,
 * one for the nullable ExtendData, one for the Int, and one list adapter reused by all three
 * RoomOption lists. fromJson fills nullable locals while it scans the keys, then builds the
 * Condition, throwing if a required key was absent. toJson writes all ten keys in a fixed order.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConditionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Condition>() {
    /**
     * Each key's position here is the number selectName returns for it, so the when branches in
     * fromJson must follow this exact order. Inserting a key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "topic_id", "name",
        "display_name", "type_name", "extend_data", "match_relationship", "create_room_options",
        "match_room_options", "filter_room_options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableExtendDataAdapter: JsonAdapter<ExtendData?> =
        moshi.adapter(ExtendData::class.java, emptySet(), "extendData")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "matchRelationShip")

    /**
     * This adapter is built from a parameterized List<RoomOption> type so the element type
     * survives erasure. The same instance decodes the create, match and filter options.
     */
    private val listOfRoomOptionAdapter: JsonAdapter<List<RoomOption>> = moshi.adapter(Types.newParameterizedType(List::class.java, RoomOption::class.java), emptySet(),
        "createRoomOptions")

    override fun fromJson(reader: JsonReader): Condition {
        // Every local starts as null, so after the loop a null marks a key that never appeared.
        var id: String? = null
        var topicId: String? = null
        var name: String? = null
        var displayName: String? = null
        var typeName: String? = null
        var extendData: ExtendData? = null
        var matchRelationShip: Int? = null
        var createRoomOptions: List<RoomOption>? = null
        var matchRoomOptions: List<RoomOption>? = null
        var filterRoomOptions: List<RoomOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options yields -1, and both its name and value are skipped, so extra
            // fields from the sender are ignored. A repeated key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key that is present with an explicit JSON null fails here with
                // unexpectedNull, which names both the Kotlin property and the JSON key.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> topicId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "topicId", "topic_id", reader)
                2 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                3 -> displayName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "displayName", "display_name", reader)
                4 -> typeName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "typeName", "type_name", reader)
                // extend_data is the only optional field: a null value and a missing key both
                // leave extendData null.
                5 -> extendData = this.nullableExtendDataAdapter.fromJson(reader)
                6 -> matchRelationShip = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matchRelationShip", "match_relationship", reader)
                7 -> createRoomOptions = this.listOfRoomOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createRoomOptions", "create_room_options", reader)
                8 -> matchRoomOptions = this.listOfRoomOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matchRoomPotions", "match_room_options", reader)
                9 -> filterRoomOptions = this.listOfRoomOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterRoomOptions", "filter_room_options", reader)
            }
        }
        reader.endObject()
        // Required properties are checked in argument order, so the first absent one is reported.
        // For {"id":"a"}, the error names topicId and topic_id.
        return Condition(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            topicId = topicId ?: throw Util.missingProperty("topicId", "topic_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "display_name",
                reader),
            typeName = typeName ?: throw Util.missingProperty("typeName", "type_name", reader),
            extendData = extendData,
            matchRelationShip = matchRelationShip ?: throw Util.missingProperty("matchRelationShip",
                "match_relationship", reader),
            createRoomOptions = createRoomOptions ?: throw Util.missingProperty("createRoomOptions",
                "create_room_options", reader),
            matchRoomPotions = matchRoomOptions ?: throw Util.missingProperty("matchRoomPotions",
                "match_room_options", reader),
            filterRoomOptions = filterRoomOptions ?: throw Util.missingProperty("filterRoomOptions",
                "filter_room_options", reader)
        )
    }

    /**
     * Null Condition values are not handled here. Wrapping the adapter with nullSafe is the way to
     * write them.
     */
    override fun toJson(writer: JsonWriter, value: Condition?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including extend_data when it is null. The output for that key
        // then depends on the nullable adapter and the writer settings.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("topic_id")
        this.stringAdapter.toJson(writer, value.topicId)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        this.stringAdapter.toJson(writer, value.displayName)
        writer.name("type_name")
        this.stringAdapter.toJson(writer, value.typeName)
        writer.name("extend_data")
        this.nullableExtendDataAdapter.toJson(writer, value.extendData)
        writer.name("match_relationship")
        this.intAdapter.toJson(writer, value.matchRelationShip)
        writer.name("create_room_options")
        this.listOfRoomOptionAdapter.toJson(writer, value.createRoomOptions)
        writer.name("match_room_options")
        this.listOfRoomOptionAdapter.toJson(writer, value.matchRoomPotions)
        writer.name("filter_room_options")
        this.listOfRoomOptionAdapter.toJson(writer, value.filterRoomOptions)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Condition")
        append(')')
    }
}
