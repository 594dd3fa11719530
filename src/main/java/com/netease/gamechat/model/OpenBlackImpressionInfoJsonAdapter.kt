/*
 * Converts OpenBlackImpressionInfo to and from a JSON object keyed id, display_name, dimension,
 * color and is_assigned. fromJson collects each key into a nullable local and fails at once with
 * Util.unexpectedNull when a value is JSON null. After endObject it fails with
 * Util.missingProperty for the first key never seen. toJson writes all five keys in a fixed order
 * through one shared string adapter and one integer adapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OpenBlackImpressionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<OpenBlackImpressionInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "display_name", "dimension", "color", "is_assigned")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf<Annotation>(), "id")

    /**
     * javaPrimitiveType gives the adapter for plain int, since dimension may not be null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf<Annotation>(), "dimension")

    override fun fromJson(reader: JsonReader): OpenBlackImpressionInfo {
        // Locals start as null so the constructor call below can tell a key that never appeared
        // from one that did.
        var id: String? = null
        var displayName: String? = null
        var dimension: Int? = null
        var color: String? = null
        var isAssigned: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Indices follow the order of names in options, for example 2 for dimension; a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)

                2 -> dimension =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dimension", "dimension", reader)

                3 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)

                4 -> isAssigned = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAssigned", "is_assigned", reader)

                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Checks run in constructor-argument order, so an object holding only id and color reports
        // display_name as the missing property.
        return OpenBlackImpressionInfo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            dimension = dimension ?: throw Util.missingProperty("dimension", "dimension", reader),
            color = color ?: throw Util.missingProperty("color", "color", reader),
            isAssigned = isAssigned ?: throw Util.missingProperty("isAssigned", "is_assigned", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OpenBlackImpressionInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("dimension")
        intAdapter.toJson(writer, value.dimension)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("is_assigned")
        stringAdapter.toJson(writer, value.isAssigned)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OpenBlackImpressionInfo)"
}
