/*
 * Reads and writes MicInfo as a JSON object keyed mic_index, mic_status, mic_ready_status,
 * mic_member and mic_operation. fromJson gathers values into local variables and records in mask0
 * which optional keys appeared. It then calls MicInfo's synthetic default-argument constructor,
 * resolved once and cached in constructorRef, so absent keys take the defaults declared on
 * MicInfo. Nested members go through the MemberInfo adapter that Moshi supplies.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MicInfo>() {
    /**
     * The position in this list is the selectName result matched in fromJson: 0 = mic_index
     * through 4 = mic_operation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mic_index", "mic_status", "mic_ready_status", "mic_member", "mic_operation")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "index")

    private val nullableMemberInfoAdapter: JsonAdapter<MemberInfo?> =
            moshi.adapter(MemberInfo::class.java, emptySet(), "member")

    @Volatile
    private var constructorRef: Constructor<MicInfo>? = null

    override fun toString(): String =  "GeneratedJsonAdapter(${"MicInfo"})"

    override fun fromJson(reader: JsonReader): MicInfo {
        var index: Int? = null
        // These zeros are only placeholders; the bit left set in mask0 makes the constructor use
        // MicInfo's default instead.
        var status: Int? = 0
        var readyStatus: Int? = 0
        var member: MemberInfo? = null
        var operation: Int? = 0
        // Bit n set means parameter n takes its default; mic_index (bit 0) is required and its bit
        // is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys make selectName return -1, and both the name and the value are skipped.
            when (reader.selectName(options)) {
                0 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                    "mic_index",
                    reader)

                1 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "mic_status",
                        reader)
                    // Each optional key clears its own bit: status bit 1, readyStatus bit 2,
                    // member bit 3, operation bit 4. For example, if only mic_index and mic_member
                    // are present, -1 and 0xfffffff7 gives -9, which leaves bits 1, 2 and 4 set,
                    // so status, readyStatus and operation become 0.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    readyStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readyStatus",
                        "mic_ready_status",
                        reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    // An explicit null member is accepted and still clears bit 3, which gives the
                    // same null as an absent key.
                    member = nullableMemberInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    operation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operation",
                        "mic_operation",
                        reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                -1 -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()


        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The signature is the five properties in order, then the int mask and the
            // DefaultConstructorMarker.
            localConstructor = MicInfo::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                MemberInfo::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // Only a missing mic_index throws; every other property can fall back to its default.
        return localConstructor!!.newInstance(
            index ?: throw Util.missingProperty("index", "mic_index", reader),
            status,
            readyStatus,
            member,
            operation,
            mask0,  /* DefaultConstructorMarker */null)
    }

    override fun toJson(writer: JsonWriter, value: MicInfo?) {
        // Null values are rejected; callers that need them wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mic_index")
        intAdapter.toJson(writer, value.index)
        writer.name("mic_status")
        intAdapter.toJson(writer, value.status)
        writer.name("mic_ready_status")
        intAdapter.toJson(writer, value.readyStatus)
        writer.name("mic_member")
        nullableMemberInfoAdapter.toJson(writer, value.member)
        writer.name("mic_operation")
        intAdapter.toJson(writer, value.operation)
        writer.endObject()
    }
}
