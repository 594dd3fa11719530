/*
 * Converts InviteMsg to and from JSON with seven keys. fromJson collects each key into a nullable
 * local and records in a bitmask whether status was seen. It then calls InviteMsg's
 * default-argument constructor by reflection, so an absent status falls back to the class default.
 * The constructor handle is looked up once and cached in constructorRef. toJson writes all seven
 * keys in a fixed order.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InviteMsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InviteMsg>() {
    /**
     * Indices 0 to 6 follow this order and must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "room_id", "room_type",
            "logo", "name", "topic_id", "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "roomId")

    /**
     * Volatile, so a constructor cached by one thread is visible to others. Two threads racing on
     * the first call may each look it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<InviteMsg>? = null

    override fun fromJson(reader: JsonReader): InviteMsg {
        var type: Int? = null
        var roomId: String? = null
        var roomType: Int? = null
        var logo: String? = null
        var name: String? = null
        var topicId: String? = null
        // Starts at 0 rather than null because status is optional; the mask, not this value,
        // decides whether the default is used.
        var status: Int? = 0
        // All bits set means every optional parameter takes its default; only bit 6, for status,
        // is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                1 -> roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId",
                    "room_id", reader)
                2 -> roomType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomType",
                    "room_type", reader)
                3 -> logo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logo",
                    "logo", reader)
                4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                5 -> topicId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId",
                    "topic_id", reader)
                6 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                    // 0xffffffbf clears bit 6 (0x40), the position of status as the seventh
                    // constructor parameter. The mask goes from -1 to 0xffffffbf, so the parsed
                    // status is used instead of the default.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the seven properties, then the int mask and the marker type that
        // Kotlin's default-argument constructor takes.
        val localConstructor = constructorRef ?: InviteMsg::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // Missing required keys throw here. The final null fills the marker slot.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            roomId ?: throw Util.missingProperty("roomId", "room_id", reader),
            roomType ?: throw Util.missingProperty("roomType", "room_type", reader),
            logo ?: throw Util.missingProperty("logo", "logo", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            topicId ?: throw Util.missingProperty("topicId", "topic_id", reader),
            status,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: InviteMsg?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("room_id")
        stringAdapter.toJson(writer, value.roomId)
        writer.name("room_type")
        intAdapter.toJson(writer, value.roomType)
        writer.name("logo")
        stringAdapter.toJson(writer, value.logo)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("topic_id")
        stringAdapter.toJson(writer, value.topicId)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("InviteMsg").append(')')
    }
}
