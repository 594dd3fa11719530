/*
 * Converts JSON objects to and from Room values with Moshi. Reading walks the object's keys once
 * and matches each against a fixed name table by index. It hands each value to a per-type delegate
 * adapter and holds the results in local nullable variables. Once the object closes, every
 * required field must have been seen, or the read fails naming both the Kotlin property and the
 * JSON key. Writing emits all fourteen keys in a fixed order, and rank_display is the only field
 * that may be null or absent.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Takes a Moshi instance only to look up the delegate adapters once, at construction; each
 * fromJson and toJson call reuses them.
 */
class RoomJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Room>() {
    /**
     * selectName returns a position in this table, and the when branches 0 to 13 in fromJson
     * depend on this exact order, so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "room_id",
            "name",
            "logo",
            "topic_icon",
            "jalnolia_id",
            "topic_id",
            "size",
            "rank_display",
            "option_display",
            "members",
            "owner_id",
            "options",
            "lock",
            "status")

    /**
     * One adapter serves all seven required string fields, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "roomId")

    /**
     * Shared by size, lock and status.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "size")

    /**
     * Used only for rank_display, the one field where a JSON null is accepted and kept.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rankDisplay")

    /**
     * The parameterized type keeps the element type, which a plain List class would lose to
     * erasure, so elements are read as String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(), "optionDisplay")

    /**
     * Each element of members is read and written through whatever adapter Moshi holds for Member.
     */
    private val listOfMemberAdapter: JsonAdapter<List<Member>> = moshi.adapter(
          Types.newParameterizedType(List::class.java, Member::class.java),
          emptySet(), "members")

    private val listOfOptionAdapter: JsonAdapter<List<Option>> = moshi.adapter(
          Types.newParameterizedType(List::class.java, Option::class.java),
          emptySet(), "options")

    /**
     * Expects the reader to be positioned at the start of an object; beginObject throws otherwise.
     */
    override fun fromJson(reader: JsonReader): Room {
        // Each local stays null until its key is read, so null after the loop means the key never
        // appeared. If a key repeats, the later value overwrites the earlier one.
        var roomId: String? = null
        var name: String? = null
        var logo: String? = null
        var topicIcon: String? = null
        var jalnoliaId: String? = null
        var topicId: String? = null
        var size: Int? = null
        var rankDisplay: String? = null
        var optionDisplay: List<String>? = null
        var members: List<Member>? = null
        var ownerId: String? = null
        var options: List<Option>? = null
        var lock: Int? = null
        var status: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of a matching name, or -1 if the name is not in the table.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value must be skipped. This lets unknown keys pass without failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    roomId = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null on a required key is reported as an unexpected null
                    // here, while the loop is still running, which keeps it separate from a
                    // missing key reported after the loop.
                    if (roomId == null) {
                        throw Util.unexpectedNull("roomId", "room_id", reader)
                    }
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    logo = this.stringAdapter.fromJson(reader)
                    if (logo == null) {
                        throw Util.unexpectedNull("logo", "logo", reader)
                    }
                }
                3 -> {
                    topicIcon = this.stringAdapter.fromJson(reader)
                    if (topicIcon == null) {
                        throw Util.unexpectedNull("topicIcon", "topic_icon", reader)
                    }
                }
                4 -> {
                    jalnoliaId = this.stringAdapter.fromJson(reader)
                    if (jalnoliaId == null) {
                        throw Util.unexpectedNull("jalnoliaId", "jalnolia_id", reader)
                    }
                }
                5 -> {
                    topicId = this.stringAdapter.fromJson(reader)
                    if (topicId == null) {
                        throw Util.unexpectedNull("topicId", "topic_id", reader)
                    }
                }
                6 -> {
                    size = this.intAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                }
                7 -> {
                    // No null check: a JSON null or an absent key both leave rankDisplay null.
                    rankDisplay = this.nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    optionDisplay = this.listOfStringAdapter.fromJson(reader)
                    if (optionDisplay == null) {
                        throw Util.unexpectedNull("optionDisplay", "option_display", reader)
                    }
                }
                9-> {
                    members = this.listOfMemberAdapter.fromJson(reader)
                    if (members == null) {
                        throw Util.unexpectedNull("members", "members", reader)
                    }
                }
                10-> {
                    ownerId = this.stringAdapter.fromJson(reader)
                    if (ownerId == null) {
                        throw Util.unexpectedNull("ownerId", "owner_id", reader)
                    }
                }
                11 -> {
                    options = this.listOfOptionAdapter.fromJson(reader)
                    if (options == null) {
                        throw Util.unexpectedNull("options_", "options", reader)
                    }
                }
                12 -> {
                    lock = this.intAdapter.fromJson(reader)
                    if (lock == null) {
                        throw Util.unexpectedNull("lock", "lock", reader)
                    }
                }
                13 -> {
                    status = this.intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
            }
        }
        // Consumes the closing brace before the Room is built, so the reader sits past this object
        // even when a missing-property error follows.
        reader.endObject()
        // The Elvis checks run in argument order, so the first absent required key is the one
        // reported. For example, an object with every key except lock gets past size and status
        // checks up to lock, then throws missingProperty for lock with key lock.
        return Room(
                roomId = roomId ?: throw Util.missingProperty("roomId", "room_id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                logo = logo ?: throw Util.missingProperty("logo", "logo", reader),
                topicIcon = topicIcon ?: throw Util.missingProperty("topicIcon", "topic_icon", reader),
                jalnoliaId = jalnoliaId ?: throw Util.missingProperty("jalnoliaId", "jalnolia_id", reader),
                topicId = topicId ?: throw Util.missingProperty("topicId", "topic_id", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                rankDisplay = rankDisplay,
                optionDisplay = optionDisplay ?: throw Util.missingProperty("optionDisplay", "option_display", reader),
                members = members ?: throw Util.missingProperty("members", "members", reader),
                ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
                options = options ?: throw Util.missingProperty("options_", "options", reader),
                lock = lock ?: throw Util.missingProperty("lock", "lock", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader)
      )
      }

    override fun toJson(writer: JsonWriter, value_: Room?) {
        // Null is rejected outright, so callers that need to write null must wrap this adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options table, one per Room property,
        // including rank_display when its value is null.
        writer.name("room_id")
        this.stringAdapter.toJson(writer, value_.roomId)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("logo")
        this.stringAdapter.toJson(writer, value_.logo)
        writer.name("topic_icon")
        this.stringAdapter.toJson(writer, value_.topicIcon)
        writer.name("jalnolia_id")
        this.stringAdapter.toJson(writer, value_.jalnoliaId)
        writer.name("topic_id")
        this.stringAdapter.toJson(writer, value_.topicId)
        writer.name("size")
        this.intAdapter.toJson(writer, value_.size)
        writer.name("rank_display")
        this.nullableStringAdapter.toJson(writer, value_.rankDisplay)
        writer.name("option_display")
        this.listOfStringAdapter.toJson(writer, value_.optionDisplay)
        writer.name("members")
        this.listOfMemberAdapter.toJson(writer, value_.members)
        writer.name("owner_id")
        this.stringAdapter.toJson(writer, value_.ownerId)
        writer.name("options")
        this.listOfOptionAdapter.toJson(writer, value_.options)
        writer.name("lock")
        this.intAdapter.toJson(writer, value_.lock)
        writer.name("status")
        this.intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type in debug output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Room)"
    }
}
