/*
 * Reads and writes StartGame as JSON. begin and duration are required and go through the
 * constructor. starterId and starterNick are optional and are assigned onto the built object,
 * because the class has them only as mutable properties. toJson writes all four keys, so an empty
 * starter field comes out as an empty string rather than being left out.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StartGameJsonAdapter(moshi: Moshi) : JsonAdapter<StartGame>() {
    private val longAdapter: JsonAdapter<Long>
    private val stringAdapter: JsonAdapter<String?>
    private val options: JsonReader.Options = JsonReader.Options.of("begin", "duration", "starterId", "starterNick")
    
    /**
     * Both Long fields must be present and non-null. For example, {"begin":5,"duration":60} yields
     * an object whose starterId and starterNick stay at their empty defaults.
     */
    override fun fromJson(reader: JsonReader): StartGame? {
        reader.beginObject()
        var begin: Long? = null
        var duration: Long? = null
        var starterId: String? = null
        var starterNick: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> begin = this@StartGameJsonAdapter.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("begin", "begin", reader)
                1 -> duration = this@StartGameJsonAdapter.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                // A JSON null for an optional starter field still throws instead of falling back
                // to the default.
                2 -> starterId = this@StartGameJsonAdapter.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("starterId", "starterId", reader)
                3 -> starterNick = this@StartGameJsonAdapter.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("starterNick", "starterNick", reader)
            }
        }
        reader.endObject()
        // A missing begin or duration throws here, after the whole object has been consumed.
        val result = StartGame(begin ?: throw Util.missingProperty("begin", "begin", reader), duration ?: throw Util.missingProperty("duration", "duration", reader))
        // Absent optional fields keep the defaults set by the class
        val result2 = result.apply {
            this.starterId = starterId ?: this.starterId
            this.starterNick = starterNick ?: this.starterNick
        }
        return result2
    }
    
    override fun toJson(writer: JsonWriter, value: StartGame?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("begin")
        longAdapter.toJson(writer, value.begin)
        writer.name("duration")
        this@StartGameJsonAdapter.longAdapter.toJson(writer, value.duration)
        writer.name("starterId")
        this@StartGameJsonAdapter.stringAdapter.toJson(writer, value.starterId)
        writer.name("starterNick")
        stringAdapter.toJson(writer, value.starterNick)
        writer.endObject()
    }
    
    override fun toString() = "GeneratedJsonAdapter(StartGame)"
    
    /**
     * begin and duration share the Long adapter, and both starter fields share the String adapter.
     */
    init {
        val type = Long::class.java
        val emptySet2 = emptySet<Annotation>()
        this@StartGameJsonAdapter.longAdapter = moshi.adapter(type, emptySet2, "begin")
        val emptySet = emptySet<Annotation>()
        this@StartGameJsonAdapter.stringAdapter = moshi.adapter(String::class.java, emptySet, "starterId")
    }
}
