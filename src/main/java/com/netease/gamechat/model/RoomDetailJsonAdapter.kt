/*
 * Converts RoomDetail to and from a JSON object with Moshi, using the key names in the options
 * table. fromJson matches each key to an index in that table, stores the value in a local
 * variable, and builds RoomDetail only after the whole object has been read. toJson writes the
 * same keys back in the same order. Both directions share delegate adapters that the constructor
 * fetches once from the Moshi instance.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The adapter keeps no state between calls, so one instance can serve every read and write. Each
 * delegate is looked up in the constructor, so a Moshi that has no adapter for RoomMember or
 * Option fails at construction, not partway through parsing.
 */
class RoomDetailJsonAdapter(moshi: Moshi) : JsonAdapter<RoomDetail>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson must
     * keep the same order. A new key needs a new branch with the next index. A key not in the list
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("room_id", "name",
        "jalnolia_id", "topic_id", "topic_type", "members", "logo", "topic_icon", "rank_display",
        "option_display", "size", "owner_id", "options", "lock", "status", "private",
        "name_display", "agora_token", "agora_uid", "creator_accid", "creator_id", "hasFriend")
    /**
     * This single String adapter is reused for every required string property, whichever field
     * name is passed here.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "roomId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "topicType")
    private val listOfRoomMemberAdapter: JsonAdapter<List<RoomMember>> = moshi.adapter<List<RoomMember>>(Types.newParameterizedType(List::class.java, RoomMember::class.java), emptySet(), "members")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "optionDisplay")
    private val listOfOptionAdapter: JsonAdapter<List<Option>> = moshi.adapter<List<Option>>(Types.newParameterizedType(List::class.java, Option::class.java), emptySet(), "options")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "agoraToken")
    /**
     * Int::class.javaObjectType requests the boxed Integer type instead of primitive int, so
     * agora_uid can be read and written as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "agoraUid")
    /**
     * This adapter feeds RoomDetail.selected, which travels under the JSON key hasFriend in both
     * directions.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hasFriend")

    /**
     * Each local starts as null, meaning the key has not been seen yet. A repeated key overwrites
     * the earlier value. A required key holding JSON null fails at once through unexpectedNull. A
     * required key that never appears fails after the object ends through missingProperty.
     * Example: {"room_id":"7","extra":1} skips extra and then fails with name missing.
     */
    override fun fromJson(reader: JsonReader): RoomDetail {
        var roomId: String? = null
        var name: String? = null
        var jalnoliaId: String? = null
        var topicId: String? = null
        var topicType: Int? = null
        var members: List<RoomMember>? = null
        var logo: String? = null
        var topicIcon: String? = null
        var rankDisplay: String? = null
        var optionDisplay: List<String>? = null
        var size: Int? = null
        var ownerId: String? = null
        var optionsValue: List<Option>? = null
        var lock: Int? = null
        var status: Int? = null
        var privacy: Int? = null
        var nameDisplay: String? = null
        var agoraToken: String? = null
        var agoraUid: Int? = null
        var creatorAccId: String? = null
        var creatorId: String? = null
        var hasFriend: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> roomId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "room_id", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> jalnoliaId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jalnoliaId", "jalnolia_id", reader)
                3 -> topicId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId", "topic_id", reader)
                4 -> topicType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicType", "topic_type", reader)
                5 -> members = this.listOfRoomMemberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("members", "members", reader)
                6 -> logo = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logo", "logo", reader)
                7 -> topicIcon = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicIcon", "topic_icon", reader)
                8 -> rankDisplay = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rankDisplay", "rank_display", reader)
                9 -> optionDisplay = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionDisplay", "option_display", reader)
                10 -> size = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                11 -> ownerId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId", "owner_id", reader)
                // The local is named optionsValue so it does not clash with the options table
                // field, but it reads the JSON key options.
                12 -> optionsValue = this.listOfOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                13 -> lock = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock", reader)
                14 -> status = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // The JSON key private goes into the local privacy because private is a Kotlin
                // keyword.
                15 -> privacy = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("private", "private", reader)
                16 -> nameDisplay = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameDisplay", "name_display", reader)
                // agora_token and agora_uid are the only two keys that accept JSON null. Either
                // key may also be absent, which leaves it null without an error.
                17 -> agoraToken = this.nullableStringAdapter.fromJson(reader)
                18 -> agoraUid = this.nullableIntAdapter.fromJson(reader)
                19 -> creatorAccId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creatorAccId", "creator_accid", reader)
                20 -> creatorId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creatorId", "creator_id", reader)
                // hasFriend rejects JSON null but may be left out entirely; the fallback is
                // applied after construction.
                21 -> hasFriend = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasFriend", "hasFriend", reader)
                -1 -> {
                    // skipName consumes the unmatched key, and skipValue discards its whole value,
                    // including any nested object or array. Together they let the loop resume at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and must follow RoomDetail's constructor order. hasFriend
        // is not among them.
        val detail = RoomDetail(
            roomId ?: throw Util.missingProperty("roomId", "room_id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            jalnoliaId ?: throw Util.missingProperty("jalnoliaId", "jalnolia_id", reader),
            topicId ?: throw Util.missingProperty("topicId", "topic_id", reader),
            topicType ?: throw Util.missingProperty("topicType", "topic_type", reader),
            members ?: throw Util.missingProperty("members", "members", reader),
            logo ?: throw Util.missingProperty("logo", "logo", reader),
            topicIcon ?: throw Util.missingProperty("topicIcon", "topic_icon", reader),
            rankDisplay ?: throw Util.missingProperty("rankDisplay", "rank_display", reader),
            optionDisplay ?: throw Util.missingProperty("optionDisplay", "option_display", reader),
            size ?: throw Util.missingProperty("size", "size", reader),
            ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
            optionsValue ?: throw Util.missingProperty("options_", "options", reader),
            lock ?: throw Util.missingProperty("lock", "lock", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            privacy ?: throw Util.missingProperty("private", "private", reader),
            nameDisplay ?: throw Util.missingProperty("nameDisplay", "name_display", reader),
            agoraToken, agoraUid,
            creatorAccId ?: throw Util.missingProperty("creatorAccId", "creator_accid", reader),
            creatorId ?: throw Util.missingProperty("creatorId", "creator_id", reader)
        )
        // If hasFriend was absent, selected keeps the value RoomDetail's constructor gave it.
        // Otherwise the JSON value replaces it, so "hasFriend":true sets selected to true.
        detail.selected = hasFriend ?: detail.selected
        return detail
    }

    /**
     * Every property is written under the key fromJson reads, so this adapter can parse its own
     * output. A null RoomDetail is rejected, and callers must use nullSafe() to write null. Null
     * agora fields are written as JSON null, and whether their keys survive depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: RoomDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("room_id")
        this.stringAdapter.toJson(writer, value.roomId)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("jalnolia_id")
        this.stringAdapter.toJson(writer, value.jalnoliaId)
        writer.name("topic_id")
        this.stringAdapter.toJson(writer, value.topicId)
        writer.name("topic_type")
        this.intAdapter.toJson(writer, value.topicType)
        writer.name("members")
        this.listOfRoomMemberAdapter.toJson(writer, value.members)
        writer.name("logo")
        this.stringAdapter.toJson(writer, value.logo)
        writer.name("topic_icon")
        this.stringAdapter.toJson(writer, value.topicIcon)
        writer.name("rank_display")
        this.stringAdapter.toJson(writer, value.rankDisplay)
        writer.name("option_display")
        this.listOfStringAdapter.toJson(writer, value.optionDisplay)
        writer.name("size")
        this.intAdapter.toJson(writer, value.size)
        writer.name("owner_id")
        this.stringAdapter.toJson(writer, value.ownerId)
        writer.name("options")
        this.listOfOptionAdapter.toJson(writer, value.options)
        writer.name("lock")
        this.intAdapter.toJson(writer, value.lock)
        writer.name("status")
        this.intAdapter.toJson(writer, value.status)
        writer.name("private")
        // The property needs backticks because its name is the keyword private.
        this.intAdapter.toJson(writer, value.`private`)
        writer.name("name_display")
        this.stringAdapter.toJson(writer, value.nameDisplay)
        writer.name("agora_token")
        this.nullableStringAdapter.toJson(writer, value.agoraToken)
        writer.name("agora_uid")
        this.nullableIntAdapter.toJson(writer, value.agoraUid)
        writer.name("creator_accid")
        this.stringAdapter.toJson(writer, value.creatorAccId)
        writer.name("creator_id")
        this.stringAdapter.toJson(writer, value.creatorId)
        writer.name("hasFriend")
        // selected is written under hasFriend, mirroring how fromJson reads it.
        this.booleanAdapter.toJson(writer, value.selected)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RoomDetail)"
}
