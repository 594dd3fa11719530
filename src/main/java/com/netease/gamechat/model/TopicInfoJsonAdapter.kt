/*
 * Converts TopicInfo to and from JSON by walking the reader and writer directly. fromJson matches
 * each key to its index in options and decodes the value with a delegate adapter taken from the
 * Moshi instance given to the constructor. It keeps each value in a local until the object closes.
 * Only then does it check the required keys, build the object and copy isSelect onto it. toJson
 * writes every property, isSelect included, as one object.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TopicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TopicInfo>(){
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 10 in fromJson
     * must keep this exact order; isSelect is read and written under its Kotlin name rather than a
     * snake_case key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "display_name", "icon", "title_image", "color", "game_code", "is_partner_game", "type", "conditions", "isSelect")
    /**
     * Shared by all six non-null string properties; the trailing string argument only labels the
     * property if the adapter lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Same String type as stringAdapter, but the nullable Kotlin type lets fromJson keep a JSON
     * null for game_code instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gameCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "partnerGame")
    /**
     * Builds the List<Condition> type at runtime, because a plain class literal cannot carry the
     * list's element type.
     */
    private val nullableListOfConditionAdapter: JsonAdapter<List<Condition>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Condition::class.java), emptySet(), "conditions")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSelect")

    /**
     * A JSON null for a required property throws unexpectedNull at once, while an absent required
     * key throws missingProperty only after the whole object is read; a repeated key overwrites
     * the earlier value.
     */
    override fun fromJson(reader: JsonReader): TopicInfo {
        var id: String? = null
        var name: String? = null
        var displayName: String? = null
        var icon: String? = null
        var titleImage: String? = null
        var color: String? = null
        var gameCode: String? = null
        // These start at 0, the same defaults as the constructor, so an absent is_partner_game or
        // type gives 0.
        var partnerGame: Int = 0
        var type: Int = 0
        var conditions: List<Condition>? = null
        // Nullable so that an absent key can be told apart from an explicit false.
        var isSelect: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The string adapter returns null for a JSON null, and the elvis turns that into
                // an error naming both the Kotlin property and the JSON key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                3 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                4 -> titleImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleImage", "title_image", reader)
                5 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                // game_code and conditions accept either null or absence and then stay null.
                6 -> gameCode = nullableStringAdapter.fromJson(reader)
                7 -> partnerGame = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerGame", "is_partner_game", reader)
                8 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                9 -> conditions = nullableListOfConditionAdapter.fromJson(reader)
                10 -> isSelect = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelect", "isSelect", reader)
                -1 -> {
                    // selectName leaves an unknown key unread, so its name must be skipped before
                    // its value; unknown keys never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"7","name":"a"} leaves the loop with displayName still null, so
        // construction throws missingProperty for display_name.
        val result = TopicInfo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            titleImage = titleImage ?: throw Util.missingProperty("titleImage", "title_image", reader),
            color = color ?: throw Util.missingProperty("color", "color", reader),
            gameCode = gameCode,
            partnerGame = partnerGame,
            type = type,
            conditions = conditions
        )
        // isSelect is not a constructor parameter, so it is set afterwards; when the key was
        // absent, the constructor's false stays.
        result.isSelect = isSelect ?: result.isSelect
        return result
    }

    /**
     * Writes every key even when gameCode or conditions is null, handing the null to the nullable
     * adapters.
     */
    override fun toJson(writer: JsonWriter, value: TopicInfo?) {
        // A null TopicInfo is rejected here; a caller that needs null output must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("title_image")
        stringAdapter.toJson(writer, value.titleImage)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("game_code")
        nullableStringAdapter.toJson(writer, value.gameCode)
        writer.name("is_partner_game")

        intAdapter.toJson(writer, value.partnerGame)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("conditions")
        nullableListOfConditionAdapter.toJson(writer, value.conditions)

        // isSelect is written even though equals ignores it, so an object that is written and read
        // back keeps its selection.
        writer.name("isSelect")
        booleanAdapter.toJson(writer, value.isSelect)
        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TopicInfo)".toString()
    }
}
