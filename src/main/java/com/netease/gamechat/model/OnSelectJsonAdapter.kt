/*
 * Reads and writes OnSelect as a JSON object with eight snake_case keys. fromJson walks the object
 * once and matches each key to its slot in options. It then hands the value to one of four
 * delegate adapters, which are built from the Moshi instance in the constructor. Fields start as
 * null and stay null when their key is absent. toJson writes all eight keys in a fixed order
 * through the same delegates, null properties included.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OnSelectJsonAdapter(moshi: Moshi) : JsonAdapter<OnSelect>() {
    /**
     * The position of each name here is the number selectName returns, so the when branches in
     * fromJson depend on this order; inserting a key in the middle would shift every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reset_condition", "notify_game_account", "create_room", "require_condition",
            "require_condition_msg", "reject_options", "auto_select_options", "mutex_options")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf<Annotation>(), "resetCondition")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, which accepts JSON null;
     * notify_game_account and create_room share this instance.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf<Annotation>(), "notifyGameAccount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf<Annotation>(), "requireCondition")

    /**
     * One list adapter serves reject_options, auto_select_options and mutex_options; each
     * FactorOption element is read by whatever adapter Moshi resolves for that type.
     */
    private val nullableListOfFactorOptionAdapter: JsonAdapter<List<FactorOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FactorOption::class.java), setOf<Annotation>(), "rejectOptions")

    override fun fromJson(reader: JsonReader): OnSelect {
        var resetCondition: List<String>? = null
        var notifyGameAccount: Int? = null
        var createRoom: Int? = null
        var requireCondition: String? = null
        var requireConditionMsg: String? = null
        var rejectOptions: List<FactorOption>? = null
        var autoSelectOptions: List<FactorOption>? = null
        var mutexOptions: List<FactorOption>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one; for example, two
            // reset_condition entries leave only the second list.
            when (reader.selectName(options)) {
                0 -> resetCondition = nullableListOfStringAdapter.fromJson(reader)

                1 -> notifyGameAccount = nullableIntAdapter.fromJson(reader)

                2 -> createRoom = nullableIntAdapter.fromJson(reader)

                3 -> requireCondition = nullableStringAdapter.fromJson(reader)

                4 -> requireConditionMsg = nullableStringAdapter.fromJson(reader)

                5 -> rejectOptions = nullableListOfFactorOptionAdapter.fromJson(reader)

                6 -> autoSelectOptions = nullableListOfFactorOptionAdapter.fromJson(reader)

                7 -> mutexOptions = nullableListOfFactorOptionAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // No field is required, so the object is built right after endObject without any
        // missing-property check.
        reader.endObject()
        return OnSelect(
            resetCondition, notifyGameAccount, createRoom, requireCondition, requireConditionMsg,
            rejectOptions, autoSelectOptions, mutexOptions
        )
    }

    override fun toJson(writer: JsonWriter, value: OnSelect?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("reset_condition")
        nullableListOfStringAdapter.toJson(writer, value.resetCondition)
        writer.name("notify_game_account")
        nullableIntAdapter.toJson(writer, value.notifyGameAccount)
        writer.name("create_room")
        nullableIntAdapter.toJson(writer, value.createRoom)
        writer.name("require_condition")
        nullableStringAdapter.toJson(writer, value.requireCondition)
        writer.name("require_condition_msg")
        nullableStringAdapter.toJson(writer, value.requireConditionMsg)
        writer.name("reject_options")
        nullableListOfFactorOptionAdapter.toJson(writer, value.rejectOptions)
        writer.name("auto_select_options")
        nullableListOfFactorOptionAdapter.toJson(writer, value.autoSelectOptions)
        writer.name("mutex_options")
        nullableListOfFactorOptionAdapter.toJson(writer, value.mutexOptions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnSelect)"
}
