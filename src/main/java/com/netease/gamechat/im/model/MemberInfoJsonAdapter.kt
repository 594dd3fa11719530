/*
 * Converts MemberInfo to and from a JSON object with ten keys, several of which differ from the
 * property names (id→userId, sid→pigeonId, agora_uid→agoraUid, isFollow→isAdmin,
 * isPlayTogether→isOwner). fromJson collects each key into a local variable. It then builds the
 * object through Kotlin's synthetic default-argument constructor, which is looked up once and
 * cached in constructorRef. isAdmin and isOwner are set after construction because they are not
 * constructor arguments. toJson writes every key in a fixed order, using the scalar adapters taken
 * from the Moshi instance when this adapter is created.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MemberInfo>() {
    /**
     * The position in this list is what selectName returns, so the order must match the when
     * branches in fromJson (0 = id through 9 = isPlayTogether).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname", "avatar",
            "sid", "gender", "agora_uid", "rank", "enterTime",
            "isFollow",
            "isPlayTogether")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "userId")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "gender")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "rank")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "enterTime")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFollow")

    /**
     * The synthetic constructor is resolved lazily. It is volatile so a value written by one
     * thread is seen by others; a race only means two threads both perform the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MemberInfo>? = null
    override fun toString(): String = "GeneratedJsonAdapter(${"MemberInfo"})"

    override fun fromJson(reader: JsonReader): MemberInfo {
        // This is a placeholder for an absent gender. In that case bit 4 of mask0 stays set, so
        // the constructor ignores this 0 and applies MemberInfo's own default for its fifth
        // parameter.
        var gender: Int? = 0

        reader.beginObject()
        // This is the default-argument mask for the synthetic constructor: a set bit n means
        // parameter n takes its declared default, and starting from -1 every bit is set.
        var mask0 = -1
        var userId: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var pigeonId: String? = null
        var agoraUid: Int? = null
        var rank: String? = null
        var enterTime: Long? = null
        var isFollow: Boolean? = null
        var isPlayTogether: Boolean? = null
        // A key repeated in the input overwrites the earlier value.
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key without consuming it, which is why that
            // branch skips both the name and the value.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here; an absent key is caught
                // later by missingProperty.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "id",
                        reader)

                1 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nickname", "nickname", reader)

                2 -> avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar",
                        "avatar",
                        reader)

                3 -> pigeonId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pigeonId", "sid", reader)

                4 -> {
                    gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
                            "gender",
                            reader)
                    // Clearing bit 4 (0xffffffef, value 16) marks gender as supplied: -1 becomes
                    // -17, so the constructor uses the parsed value.
                    mask0 = mask0.and(0xffffffefL.toInt())
                }

                5 -> agoraUid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agoraUid",
                        "agora_uid",
                        reader)

                // rank accepts null, so it needs no null check.
                6 -> rank = nullableStringAdapter.fromJson(reader)


                7 -> enterTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enterTime",
                        "enterTime",
                        reader)

                8 -> isFollow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFollow", "isFollow", reader)

                9 -> isPlayTogether = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPlayTogether", "isPlayTogether", reader)

                -1 -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()

        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter types must match the synthetic constructor exactly: the eight
            // properties in order, then the int mask and the DefaultConstructorMarker.
            // Int::class.java and Long::class.java resolve to the primitive int and long classes.
            localConstructor = MemberInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    Long::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // A missing required key throws here, naming both the property and its JSON key; for
        // example, no "sid" reports pigeonId/sid.
        val result = localConstructor!!.newInstance(userId ?: throw Util.missingProperty("userId",
                "id", reader),
                nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
                avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
                pigeonId ?: throw Util.missingProperty("pigeonId", "sid", reader),
                gender,
                agoraUid ?: throw Util.missingProperty("agoraUid", "agora_uid", reader),
                rank,
                enterTime ?: throw Util.missingProperty("enterTime", "enterTime", reader),
                mask0,  /* DefaultConstructorMarker */null)
        return result.let {
            it.apply {
                // isFollow fills isAdmin and isPlayTogether fills isOwner; when either key was
                // absent, the value set by the constructor is kept.
                this.isAdmin = isFollow ?: it.isAdmin
                this.isOwner = isPlayTogether ?: it.isOwner
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: MemberInfo?) {
        // Null values are rejected rather than written; callers that need null support go through
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("sid")
        stringAdapter.toJson(writer, value.pigeonId)
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        writer.name("agora_uid")
        intAdapter.toJson(writer, value.agoraUid)
        writer.name("rank")
        nullableStringAdapter.toJson(writer, value.rank)
        writer.name("enterTime")
        longAdapter.toJson(writer, value.enterTime)
        // isAdmin and isOwner are written under isFollow and isPlayTogether, mirroring fromJson so
        // a round trip keeps them.
        writer.name("isFollow")
        booleanAdapter.toJson(writer, value.isAdmin)
        writer.name("isPlayTogether")
        booleanAdapter.toJson(writer, value.isOwner)
        writer.endObject()
    }
}
