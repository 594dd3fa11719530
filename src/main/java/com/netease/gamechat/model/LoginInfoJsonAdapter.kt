/*
 * Converts LoginInfo to and from JSON with Moshi. Each JSON key is matched against a fixed list of
 * names, and its value goes to an adapter shared by every property of that type. fromJson fills
 * one nullable local per property and builds the object after the loop, so keys may come in any
 * order, but each required key must appear with a non-null value. toJson writes the keys in one
 * fixed order. The order of names in options must match the case numbers in fromJson.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginInfo>() {
    /**
     * A name's position in this list is the number selectName returns for it, so adding or
     * reordering names means renumbering the cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
			"sid", "id", "name", "avatar", "gender", 
			"new_user", "favour_game", "jalnolia_accid", "jalnolia_token", "personalized_signature", 
			"birthyear", "status", "finish_novice_flag")

	/**
	 * One instance serves every required String property, not just sid.
	 */
	private val stringAdapter: JsonAdapter<String> =
			moshi.adapter(String::class.java, emptySet(), "sid")
	/**
	 * Int::class.java is the primitive int type, so this adapter backs only the required gender
	 * and status.
	 */
	private val intAdapter: JsonAdapter<Int> =
			moshi.adapter(Int::class.java, emptySet(), "gender")
	private val booleanAdapter: JsonAdapter<Boolean> =
			moshi.adapter(Boolean::class.java, emptySet(), "newUser")
	/**
	 * Serves the four optional String properties, where a JSON null gives null instead of an
	 * error.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "flavourGame")
	/**
	 * Uses the boxed Integer type so that a JSON null can come back as null for birthYear and
	 * finishNoviceFlag.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> =
			moshi.adapter(Int::class.javaObjectType, emptySet(), "birthYear")

	override fun fromJson(reader: JsonReader): LoginInfo {
		reader.beginObject()
		var sid: String? = null
		var userId: String? = null
		var name: String? = null
		var avatar: String? = null
		var gender: Int? = null
		var newUser: Boolean? = null
		var flavourGame: String? = null
		var jalnoliaAccid: String? = null
		var jalnoliaToken: String? = null
		var personalizedSignature: String? = null
		var birthYear: Int? = null
		var status: Int? = null
		var finishNoviceFlag: Int? = null
		// A key that appears twice is not rejected: the later value replaces the earlier one.
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A null value for a required key fails here at once, naming both the property and
				// the key. For example, "sid": null throws here, while a missing sid fails only
				// after the loop.
				0 -> sid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sid",
						"sid", reader)
				1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
						"id", reader)
				2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
						"name", reader)
				3 -> avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar",
						"avatar", reader)
				4 -> gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
						"gender", reader)
				5 -> newUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newUser",
						"new_user", reader)
				// Optional keys accept null and keep it; an absent key also leaves the local null.
				6 -> flavourGame = nullableStringAdapter.fromJson(reader)
				7 -> jalnoliaAccid = nullableStringAdapter.fromJson(reader)
				8 -> jalnoliaToken = nullableStringAdapter.fromJson(reader)
				9 -> personalizedSignature = nullableStringAdapter.fromJson(reader)
				10 -> birthYear = nullableIntAdapter.fromJson(reader)
				11 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
						"status", reader)
				12 -> finishNoviceFlag = nullableIntAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// selectName does not consume a name it fails to match, so both the name and
					// its value are skipped to move the reader to the next key.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Any required value still null at this point was never present and throws
		// missingProperty. Optional values pass through as they are, so a body without birthyear
		// gives birthYear = null.
		return LoginInfo(
				sid = sid ?: throw Util.missingProperty("sid", "sid", reader),
				userId = userId ?: throw Util.missingProperty("userId", "id", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
				gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
				newUser = newUser ?: throw Util.missingProperty("newUser", "new_user", reader),
				flavourGame = flavourGame,
				jalnoliaAccid = jalnoliaAccid,
				jalnoliaToken = jalnoliaToken,
				personalizedSignature = personalizedSignature,
				birthYear = birthYear,
				status = status ?: throw Util.missingProperty("status", "status", reader),
				finishNoviceFlag = finishNoviceFlag
		)
	}

	override fun toJson(writer: JsonWriter, value: LoginInfo?) {
		// A null LoginInfo is rejected rather than written as JSON null. Callers that need null
		// must wrap the adapter with nullSafe().
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Every key is written, optional ones included. Whether a null optional value appears as
		// null or is dropped depends on the writer's serializeNulls setting.
		writer.beginObject()
		writer.name("sid")
		stringAdapter.toJson(writer, value.sid)
		writer.name("id")
		stringAdapter.toJson(writer, value.userId)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("avatar")
		stringAdapter.toJson(writer, value.avatar)
		writer.name("gender")
		intAdapter.toJson(writer, value.gender)
		writer.name("new_user")
		booleanAdapter.toJson(writer, value.newUser)
		writer.name("favour_game")
		nullableStringAdapter.toJson(writer, value.flavourGame)
		writer.name("jalnolia_accid")
		nullableStringAdapter.toJson(writer, value.jalnoliaAccid)
		writer.name("jalnolia_token")
		nullableStringAdapter.toJson(writer, value.jalnoliaToken)
		writer.name("personalized_signature")
		nullableStringAdapter.toJson(writer, value.personalizedSignature)
		writer.name("birthyear")
		nullableIntAdapter.toJson(writer, value.birthYear)
		writer.name("status")
		intAdapter.toJson(writer, value.status)
		writer.name("finish_novice_flag")
		nullableIntAdapter.toJson(writer, value.finishNoviceFlag)
		writer.endObject()
	}

	/**
	 * Gives the text that identifies this adapter when it is printed or logged.
	 */
	override fun toString(): String {
		return "GeneratedJsonAdapter(LoginInfo)"
	}
}
