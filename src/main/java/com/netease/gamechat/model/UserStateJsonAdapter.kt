/*
 * Converts UserState to and from JSON with Moshi, mapping six snake_case keys to camelCase
 * properties. Every field is optional: fromJson fills nullable locals as keys arrive and passes
 * them straight to the constructor. An empty object {} therefore yields a UserState with all six
 * fields null. toJson writes all six keys in a fixed order through two shared delegates, one for
 * strings and one for boxed ints.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserStateJsonAdapter(moshi: Moshi) : JsonAdapter<UserState>() {
    /**
     * Positions in this list are the indexes matched in fromJson's when; keep the two in step when
     * adding or moving a key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("favour_game",
            "modified_birthyear",
            "created_room_flag",
            "joined_room_flag",
            "modified_gender",
            "finish_novice_flag")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "favourGame")

    /**
     * javaObjectType selects boxed Integer, whose adapter accepts JSON null; the five year, gender
     * and flag fields all share this one instance.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "modifiedBirthYear")

    override fun fromJson(reader: JsonReader): UserState {
        reader.beginObject()
        var favourGame: String? = null
        var modifiedBirthYear: Int? = null
        var createdRoomFlag: Int? = null
        var joinedRoomFlag: Int? = null
        var modifiedGender: Int? = null
        var finishNoviceFlag: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check here, so an absent key and an explicit null both leave the field
                // null and cannot be told apart afterwards; a repeated key keeps its last value.
                0 -> favourGame = nullableStringAdapter.fromJson(reader)
                1 -> modifiedBirthYear = nullableIntAdapter.fromJson(reader)
                2 -> createdRoomFlag = nullableIntAdapter.fromJson(reader)
                3 -> joinedRoomFlag = nullableIntAdapter.fromJson(reader)
                4 -> modifiedGender = nullableIntAdapter.fromJson(reader)
                5 -> finishNoviceFlag = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserState(favourGame = favourGame,
                modifiedBirthYear = modifiedBirthYear,
                createdRoomFlag = createdRoomFlag,
                joinedRoomFlag = joinedRoomFlag,
                modifiedGender = modifiedGender,
                finishNoviceFlag = finishNoviceFlag)
    }

    override fun toJson(writer: JsonWriter, value: UserState?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("favour_game")
        // Whether a null field's key is actually emitted depends on the writer's serializeNulls
        // setting, not on this adapter.
        nullableStringAdapter.toJson(writer, value.favourGame)
        writer.name("modified_birthyear")
        nullableIntAdapter.toJson(writer, value.modifiedBirthYear)
        writer.name("created_room_flag")
        nullableIntAdapter.toJson(writer, value.createdRoomFlag)
        writer.name("joined_room_flag")
        nullableIntAdapter.toJson(writer, value.joinedRoomFlag)
        writer.name("modified_gender")
        nullableIntAdapter.toJson(writer, value.modifiedGender)
        writer.name("finish_novice_flag")
        nullableIntAdapter.toJson(writer, value.finishNoviceFlag)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserState)"
    }
}
