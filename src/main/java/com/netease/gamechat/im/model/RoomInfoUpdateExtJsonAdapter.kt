/*
 * Converts between JSON objects and RoomInfoUpdateExt, with all four fields required in both
 * directions. The init block gets an Int adapter and one String adapter from Moshi. fromJson
 * routes each key through the options table to one of them, and toJson writes the four keys back
 * in a fixed order. No state is kept between calls.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomInfoUpdateExtJsonAdapter(moshi: Moshi) : JsonAdapter<RoomInfoUpdateExt>() {
    private val intAdapter: JsonAdapter<Int>
    private val stringAdapter: JsonAdapter<String?>
    /**
     * Each name's position here is the case number matched in fromJson, so reordering names means
     * renumbering cases. JSON key "jalnolia_accid" fills property accId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "name", "jalnolia_accid")
    
    /**
     * Collects the fields in local nullables while it scans keys, so key order does not matter and
     * a repeated key keeps its last value. The object is built only once the closing brace is
     * consumed.
     */
    override fun fromJson(reader: JsonReader): RoomInfoUpdateExt? {
        reader.beginObject()
        var type: Int? = null
        var id: String? = null
        var name: String? = null
        var accId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are dropped with their values rather than failing the
                    // read, and that includes a plain "accId" key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, separately from the missing-key check after
                // the loop.
                0 -> type = this@RoomInfoUpdateExtJsonAdapter.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> id = this@RoomInfoUpdateExtJsonAdapter.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> name = this@RoomInfoUpdateExtJsonAdapter.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> accId = this@RoomInfoUpdateExtJsonAdapter.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accId", "jalnolia_accid", reader)
            }
        }
        reader.endObject()
        // If any of the four keys is absent this throws, reporting both the property and its JSON
        // key, for example accId and jalnolia_accid.
        return RoomInfoUpdateExt(type ?: throw Util.missingProperty("type", "type", reader), id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), accId ?: throw Util.missingProperty("accId", "jalnolia_accid", reader))
    }
    
    override fun toJson(writer: JsonWriter, value: RoomInfoUpdateExt?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("id")
        this@RoomInfoUpdateExtJsonAdapter.stringAdapter.toJson(writer, value.id)
        writer.name("name")
        this@RoomInfoUpdateExtJsonAdapter.stringAdapter.toJson(writer, value.name)
        // Writes under jalnolia_accid so the output reads back through the same options table.
        writer.name("jalnolia_accid")
        this@RoomInfoUpdateExtJsonAdapter.stringAdapter.toJson(writer, value.accId)
        writer.endObject()
    }
    
    override fun toString() = "GeneratedJsonAdapter(RoomInfoUpdateExt)"
    
    init {
        val type = Int::class.java
        val emptySet2 = emptySet<Annotation>()
        this@RoomInfoUpdateExtJsonAdapter.intAdapter = moshi.adapter(type, emptySet2, "type")
        val emptySet = emptySet<Annotation>()
        // One String adapter serves id, name and jalnolia_accid; the last argument only labels the
        // lookup.
        this@RoomInfoUpdateExtJsonAdapter.stringAdapter = moshi.adapter(String::class.java, emptySet, "id")
    }
}
