/*
 * Reads and writes UserInfo as a JSON object with Moshi. fromJson walks the object's keys and
 * matches each one against the options table by index. It hands each value to a per-type adapter
 * that the constructor builds once from the shared Moshi instance. Values collect in nullable
 * locals, and UserInfo is built only after the object closes, so a required key that is null or
 * absent throws. toJson writes all eighteen keys in one fixed order.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserInfo>() {

    /**
     * Each name's position here is its branch number in fromJson's when, so inserting or
     * reordering names shifts every later branch; for example "status" is index 10 and must stay
     * paired with branch 10.
     */
    private val options = JsonReader.Options.of("jalnolia_accid", "id",
            "name", "avatar", "mobile", "email", "gender", "birthyear",
            "personalized_signature", "photos", "status", "friend_type",
            "reg_time", "user_state", "is_blacklisted", "is_followed",
            "following_amount", "follower_amount")

    /**
     * One adapter serves every property of its type, so stringAdapter also reads id, name and
     * avatar; the trailing string only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "accId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "mobile")
    /**
     * Int::class.java is the primitive int type, whose Moshi adapter does not accept JSON null;
     * the nullable adapter below uses the boxed javaObjectType so null can be read.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "gender")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "birthYear")
    /**
     * A parameterized type keeps the String element type, which List::class.java alone would lose
     * to erasure.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "photos")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "regTime")
    private val nullableUserStateAdapter: JsonAdapter<UserState?> = moshi.adapter(UserState::class.java,
            emptySet(), "userState")

    override fun fromJson(reader: JsonReader): UserInfo {
        // Every local starts null, so after the loop null means the key never appeared (or held
        // null, for nullable fields); a repeated key overwrites the earlier value.
        var accId: String? = null
        var id: String? = null
        var name: String? = null
        var avatar: String? = null
        var mobile: String? = null
        var email: String? = null
        var gender: Int? = null
        var birthYear: Int? = null
        var signature: String? = null
        var photos: List<String>? = null
        var status: Int? = null
        var friendType: Int? = null
        var regTime: Long? = null
        var userState: UserState? = null
        var isBlacklisted: Int? = null
        var isFollowed: Int? = null
        var followingAmount: Int? = null
        var followerAmount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for any other
            // name.
            when (reader.selectName(options)) {
                // For a required field an explicit JSON null fails at once, and the error names
                // both the Kotlin property and the JSON key.
                0 -> accId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accId", "jalnolia_accid", reader)
                1 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> avatar = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("avatar", "avatar", reader)
                // Nullable fields treat null and absence alike: both leave the property null.
                4 -> mobile = nullableStringAdapter.fromJson(reader)
                5 -> email = nullableStringAdapter.fromJson(reader)
                6 -> gender = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gender", "gender", reader)
                7 -> birthYear = nullableIntAdapter.fromJson(reader)
                8 -> signature = nullableStringAdapter.fromJson(reader)
                9 -> photos = nullableListOfStringAdapter.fromJson(reader)
                10 -> status = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                11 -> friendType = nullableIntAdapter.fromJson(reader)
                12 -> regTime = nullableLongAdapter.fromJson(reader)
                13 -> userState = nullableUserStateAdapter.fromJson(reader)
                14 -> isBlacklisted = nullableIntAdapter.fromJson(reader)
                15 -> isFollowed = nullableIntAdapter.fromJson(reader)
                16 -> followingAmount = nullableIntAdapter.fromJson(reader)
                17 -> followerAmount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects and arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Kotlin evaluates these arguments left to right, so only the first missing required key
        // is reported; an object holding every key except "status" parses fully and then fails
        // here on status.
        return UserInfo(accId ?: throw Util.missingProperty("accId", "jalnolia_accid", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
                mobile,
                email,
                gender ?: throw Util.missingProperty("gender", "gender", reader),
                birthYear,
                signature,
                photos,
                status ?: throw Util.missingProperty("status", "status", reader),
                friendType,
                regTime,
                userState,
                isBlacklisted,
                isFollowed,
                followingAmount,
                followerAmount)
    }

    /**
     * A null UserInfo is rejected rather than written as JSON null, so callers that need null must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Keys are written in the same order as options, one per property.
        writer.name("jalnolia_accid")
        stringAdapter.toJson(writer, value.accId)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)

        // The nullable adapters write JSON null for null properties; whether the writer keeps such
        // a key depends on its serializeNulls setting.
        writer.name("mobile")
        nullableStringAdapter.toJson(writer, value.mobile)

        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)

        writer.name("gender")
        intAdapter.toJson(writer, value.gender)

        writer.name("birthyear")
        nullableIntAdapter.toJson(writer, value.birthYear)

        writer.name("personalized_signature")
        nullableStringAdapter.toJson(writer, value.signature)

        writer.name("photos")
        nullableListOfStringAdapter.toJson(writer, value.photos)

        writer.name("status")
        intAdapter.toJson(writer, value.status)

        writer.name("friend_type")
        nullableIntAdapter.toJson(writer, value.friendType)

        writer.name("reg_time")
        nullableLongAdapter.toJson(writer, value.regTime)

        writer.name("user_state")
        nullableUserStateAdapter.toJson(writer, value.userState)

        writer.name("is_blacklisted")
        nullableIntAdapter.toJson(writer, value.isBlacklisted)

        writer.name("is_followed")
        nullableIntAdapter.toJson(writer, value.isFollowed)

        writer.name("following_amount")
        nullableIntAdapter.toJson(writer, value.followingAmount)

        writer.name("follower_amount")
        nullableIntAdapter.toJson(writer, value.followerAmount)

        writer.endObject()
    }

    /**
     * Identifies this adapter by the type it handles when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(UserInfo)"
    }
}
