/*
 * Converts Option to and from a two-key JSON object, requiring both key and value to be present
 * and non-null; unknown keys are skipped and the list goes through a parameterized List<String>
 * adapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OptionJsonAdapter(moshi: Moshi) : JsonAdapter<Option>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf<Annotation>(), "key")

    /**
     * Types.newParameterizedType builds List<String> at runtime so Moshi can pick an element
     * adapter for the list contents.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf<Annotation>(), "value")

    override fun fromJson(reader: JsonReader): Option {
        var key: String? = null
        var value_: List<String>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)

                // Error messages name the property value_ while the JSON key stays value; an input
                // like {"key":"a","value":null} fails here rather than at the missing check.
                1 -> value_ =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)

                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Reaching this call with a missing key, e.g. {"value":[]}, throws missingProperty for key
        // before value is checked.
        return Option(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            value = value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Option?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        listOfStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Option)"
}
