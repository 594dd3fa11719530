/*
 * Converts room-member JSON to and from RoomMember for Moshi, mapping keys such as rank_display
 * and enter_time to the model's properties. fromJson reads keys into locals and rejects nulls in
 * required fields. It then builds the object through RoomMember's default-argument constructor, so
 * an absent enter_time takes the model's own default. toJson writes all six keys in a fixed order.
 * The only state kept between calls is that constructor, looked up on the first read.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomMemberJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomMember>() {
    /**
     * Position in this list is the index selectName returns, so id is 0 and enter_time is 5 in the
     * when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name", "avatar", "gender", "rank_display", "enter_time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gender")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "rankDisplay")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "enterTime")

    /**
     * Volatile so a constructor stored by one thread is seen by others; threads racing on the
     * first read may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<RoomMember>? = null

    override fun fromJson(reader: JsonReader): RoomMember {
        var id: String? = null
        var name: String? = null
        var avatar: String? = null
        var gender: Int? = null
        var rankDisplay: String? = null
        var enterTime: Long = 0L
        // Every bit starts set, which tells the default-argument constructor to use the default
        // for the argument at that bit's position.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys and their values are skipped, and a repeated key overwrites the earlier
            // value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, before the missing-property check below.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    avatar = stringAdapter.fromJson(reader)
                    if (avatar == null) {
                        throw Util.unexpectedNull("avatar", "avatar", reader)
                    }
                }
                3 -> {
                    gender =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "gender",
                            "gender",
                            reader
                        )
                }
                // A null or absent rank_display both leave rankDisplay null.
                4 -> rankDisplay = nullableStringAdapter.fromJson(reader)
                5 -> {
                    enterTime =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "enterTime",
                            "enter_time",
                            reader
                        )
                    // -33 is every bit except 32, so this clears bit 5, the position of enterTime;
                    // -1 and -33 gives -33.
                    mask = mask and -33
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<RoomMember>? = constructorRef
        if (localConstructor == null) {
            // The six property types, then the Int mask and the marker that Kotlin adds to a
            // constructor with default arguments; the primitive types must match exactly.
            localConstructor = RoomMember::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        val arguments = arrayOfNulls<Any>(8)
        // Keys that never appeared fail only here, after the whole object has been read.
        arguments[0] = id ?: throw Util.missingProperty("id", "id", reader)
        arguments[1] = name ?: throw Util.missingProperty("name", "name", reader)
        arguments[2] = avatar ?: throw Util.missingProperty("avatar", "avatar", reader)
        arguments[3] = gender ?: throw Util.missingProperty("gender", "gender", reader)
        arguments[4] = rankDisplay
        // Passed even when enter_time was absent; bit 5 is then still set, so this 0L is ignored.
        arguments[5] = enterTime
        arguments[6] = mask
        arguments[7] = null
        return localConstructor!!.newInstance(*arguments)
    }

    override fun toJson(writer: JsonWriter, value: RoomMember?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        // A null rankDisplay is written as null or its key is dropped, depending on the writer's
        // serializeNulls setting.
        writer.name("rank_display")
        nullableStringAdapter.toJson(writer, value.rankDisplay)
        writer.name("enter_time")
        longAdapter.toJson(writer, value.enterTime)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(30)
        sb.append("GeneratedJsonAdapter(").append("RoomMember").append(')')
        return sb.toString()
    }
}
