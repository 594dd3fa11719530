/*
 * Converts RoomSettingCondition objects to and from JSON objects with Moshi, mapping snake_case
 * keys such as topic_id and match_relationship onto the model's properties. The constructor asks
 * the Moshi instance for one delegate adapter per value type, and both fromJson and toJson pass
 * each property through those delegates. Reading accepts keys in any order and ignores unknown
 * ones, and it builds the object only after the whole JSON object has been consumed. Writing emits
 * all eight keys in a fixed order. Every property except extendData must be present and non-null
 * when reading.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoomSettingConditionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomSettingCondition>() {

    /**
     * Order matters here because selectName returns the position of the matched key, so each
     * position must equal the branch number in fromJson; for example "extend_data" is 5 and
     * "options" is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "topic_id",
        "name", "display_name", "type_name", "extend_data", "match_relationship", "options")

    /**
     * Shared by id, topic_id, name, display_name and type_name, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * ExtendData is the only property whose null result is kept rather than rejected, so
     * extend_data may be null or absent.
     */
    private val nullableExtendDataAdapter: JsonAdapter<ExtendData?> =
        moshi.adapter(ExtendData::class.java, emptySet(), "extendData")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "matchRelationShip")

    private val listOfRoomOptionAdapter: JsonAdapter<List<RoomOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RoomOption::class.java), emptySet(), "options")

    override fun toString(): String = "GeneratedJsonAdapter(RoomSettingCondition)"

    override fun fromJson(reader: JsonReader): RoomSettingCondition {
        reader.beginObject()
        // Each local starts as null, so a null left after the loop means the key never appeared,
        // and that case is reported as a missing property rather than a null value.
        var id: String? = null
        var topicId: String? = null
        var name: String? = null
        var displayName: String? = null
        var typeName: String? = null
        var extendData: ExtendData? = null
        var matchRelationShip: Int? = null
        var options: List<RoomOption>? = null
        while (reader.hasNext()) {
            // The local options variable shadows the Options field, so the field has to be reached
            // through this.
            when(reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys return -1, and both the name and its value must be skipped to
                    // keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null throws unexpectedNull here. A repeated
                // key simply overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> topicId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("topicId", "topic_id", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                4 -> typeName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeName", "type_name", reader)
                // There is no null check here, so {"extend_data": null} leaves extendData null,
                // just as omitting the key would.
                5 -> extendData = nullableExtendDataAdapter.fromJson(reader)
                6 -> matchRelationShip = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("matchRelationShip", "match_relationship", reader)
                7 -> options = listOfRoomOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
            }
        }
        // endObject must follow the loop so that the reader is positioned after this object before
        // construction.
        reader.endObject()
        // Required values are checked in constructor argument order. For input {}, the error
        // therefore names id, even though every key except extend_data is missing.
        return RoomSettingCondition(
            id ?: throw Util.missingProperty("id", "id", reader),
            topicId ?: throw Util.missingProperty("topicId", "topic_id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            typeName ?: throw Util.missingProperty("typeName", "type_name", reader),
            extendData,
            matchRelationShip ?: throw Util.missingProperty("matchRelationShip",
                "match_relationship", reader),
            options ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RoomSettingCondition?) {
        // Null input is rejected; callers that need nullable output must wrap the adapter with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("topic_id")
        stringAdapter.toJson(writer, value.topicId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("type_name")
        stringAdapter.toJson(writer, value.typeName)
        // extend_data is written even when it is null; whether the key then appears depends on the
        // writer's null-serialisation setting.
        writer.name("extend_data")
        nullableExtendDataAdapter.toJson(writer, value.extendData)
        writer.name("match_relationship")
        intAdapter.toJson(writer, value.matchRelationShip)
        writer.name("options")
        listOfRoomOptionAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
