/*
 * Converts FollowMsg to and from a JSON object with the keys type, sender_content and
 * receiver_content. fromJson reads the keys in any order into nullable locals, skips unknown keys,
 * and builds the message only after the object closes. toJson writes the three keys in a fixed
 * order. A single string adapter serves both text fields.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowMsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FollowMsg>() {
    /**
     * The key order here sets the indices that fromJson matches: type is 0, sender_content 1 and
     * receiver_content 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "sender_content",
            "receiver_content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "senderContent")

    override fun fromJson(reader: JsonReader): FollowMsg {
        var type: Int? = null
        var senderContent: String? = null
        var receiverContent: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys not in options. A repeated key overwrites the earlier
            // value, so the last one wins.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, while an absent key is caught only when
                // the message is built.
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                1 -> senderContent = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("senderContent", "sender_content", reader)
                2 -> receiverContent = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("receiverContent", "receiver_content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FollowMsg(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            senderContent = senderContent ?: throw Util.missingProperty("senderContent",
                    "sender_content", reader),
            receiverContent = receiverContent ?: throw Util.missingProperty("receiverContent",
                    "receiver_content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FollowMsg?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("sender_content")
        stringAdapter.toJson(writer, value.senderContent)
        writer.name("receiver_content")
        stringAdapter.toJson(writer, value.receiverContent)
        writer.endObject()
    }

    /**
     * The capacity of 31 equals the output length: 21 characters for the prefix, 9 for FollowMsg
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("FollowMsg").append(')')
    }
}
