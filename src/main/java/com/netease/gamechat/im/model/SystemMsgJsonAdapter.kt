/*
 * Reads and writes SystemMsg as JSON and honours the class default for type. fromJson records in a
 * bit mask which defaultable fields arrived. It passes the mask and the values to the class's
 * defaults-aware constructor, which it finds by reflection once and caches for later reads.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemMsgJsonAdapter(moshi: Moshi) : JsonAdapter<SystemMsg>() {
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val stringAdapter: JsonAdapter<String?>
    private val options: JsonReader.Options = JsonReader.Options.of("type", "content")
    
    /**
     * Volatile so that a constructor cached by one thread is seen by the others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SystemMsg>? = null
    override fun fromJson(reader: JsonReader): SystemMsg? {
        reader.beginObject()
        // -1 sets every bit, so every defaultable parameter starts as "use the default".
        var mask = -1
        var type: Int? = null
        var content: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 tells the defaults constructor that "type" was given
                    mask = mask and 4294967294L.toInt()
                }
                1 -> content = this@SystemMsgJsonAdapter.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
            }
        }
        reader.endObject()
        // If bit 0 is still set, type was absent and the constructor applies -1. By contrast,
        // {"type":null,"content":"x"} clears the bit and stores null, not -1.
        val localConstructor = constructorRef ?: SystemMsg::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        val constructor = localConstructor
        // The trailing null fills the marker parameter; a missing content throws before the
        // constructor runs.
        return constructor.newInstance(type, content ?: throw Util.missingProperty("content", "content", reader), mask, null)
    }
    
    override fun toJson(writer: JsonWriter, value: SystemMsg?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        nullableIntAdapter.toJson(writer, value.type)
        writer.name("content")
        this@SystemMsgJsonAdapter.stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
    
    override fun toString() = "GeneratedJsonAdapter(SystemMsg)"
    
    init {
        val emptySet2 = emptySet<Annotation>()
        nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet2, "type")
        val emptySet = emptySet<Annotation>()
        stringAdapter = moshi.adapter(String::class.java, emptySet, "content")
    }
}
