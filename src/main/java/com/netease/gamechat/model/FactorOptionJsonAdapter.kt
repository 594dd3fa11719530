/*
 * Moshi adapter that reads and writes a FactorOption as a JSON object with the string keys
 * condition_id and option_id. fromJson walks the object once and matches each key by its index in
 * the options table. It builds the result only after the closing brace, so both keys must be
 * present and non-null. toJson writes the two keys back in that fixed order through the same
 * shared string adapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FactorOptionJsonAdapter(moshi: Moshi) : JsonAdapter<FactorOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("condition_id", "option_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "conditionId")

    override fun toString(): String = "GeneratedJsonAdapter(FactorOption)"

    override fun fromJson(reader: JsonReader): FactorOption {
        var conditionId: String? = null
        var optionId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not listed there; a key
            // seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> conditionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conditionId", "condition_id", reader)
                1 -> optionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionId", "option_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught here, after the whole object is read; an explicit null was
        // already refused inside the loop.
        return FactorOption(
            conditionId ?: throw Util.missingProperty("conditionId", "condition_id", reader),
            optionId ?: throw Util.missingProperty("optionId", "option_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FactorOption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("condition_id")
        stringAdapter.toJson(writer, value.conditionId)
        writer.name("option_id")
        stringAdapter.toJson(writer, value.optionId)
        writer.endObject()
    }
}
