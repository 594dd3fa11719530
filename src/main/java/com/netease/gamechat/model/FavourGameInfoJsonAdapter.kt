/*
 * Moshi adapter that maps FavourGameInfo to a JSON object whose keys name, display_name and icon
 * all hold strings. While reading it takes the keys in any order and collects each value into a
 * nullable local. It skips keys it does not know and constructs the object once the object ends.
 * Writing emits the three keys in a fixed order, and one string adapter serves all three fields.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavourGameInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FavourGameInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "display_name", "icon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(FavourGameInfo)"

    override fun fromJson(reader: JsonReader): FavourGameInfo {
        var name: String? = null
        var displayName: String? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order in options: 0 is name, 1 is display_name and 2 is icon.
            // For example, {"icon":"a","x":1} sets icon and skips x, and the missing name then
            // fails below.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                2 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the three keys being absent throws with the reader's path; a present but null
        // value has already thrown inside the loop.
        return FavourGameInfo(
            name ?: throw Util.missingProperty("name", "name", reader),
            displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            icon ?: throw Util.missingProperty("icon", "icon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FavourGameInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
