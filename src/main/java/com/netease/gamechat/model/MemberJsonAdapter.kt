/*
 * Converts Member to and from JSON with Moshi. fromJson matches each key against four names,
 * collects the values into nullable locals and skips keys it does not know. It builds a Member
 * only if all four values arrived non-null. toJson writes the same four keys in a fixed order, and
 * the reader and writer share one String adapter and one Int adapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemberJsonAdapter(moshi: Moshi) : JsonAdapter<Member>() {
	/**
	 * Positions 0 to 3 here are the case numbers in fromJson and must stay in step with them.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "avatar", "gender")

	/**
	 * One instance reads and writes id, name and avatar.
	 */
	private val stringAdapter: JsonAdapter<String> =
			moshi.adapter(String::class.java, emptySet(), "id")
	private val intAdapter: JsonAdapter<Int> =
			moshi.adapter(Int::class.java, emptySet(), "gender")

	override fun fromJson(reader: JsonReader): Member {
		reader.beginObject()
		var id: String? = null
		var name: String? = null
		var avatar: String? = null
		var gender: Int? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A null value fails at once, while an absent key fails only when the Member is
				// built.
				0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
						reader)
				1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
						"name", reader)
				2 -> avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar",
						"avatar", reader)
				3 -> gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
						"gender", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// The unmatched name is still unread, so it is skipped along with its value.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// All four properties are required. For example, {"id":"1","name":"a","avatar":"x"} has no
		// gender and throws missingProperty for gender.
		return Member(
				id = id ?: throw Util.missingProperty("id", "id", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
				gender = gender ?: throw Util.missingProperty("gender", "gender", reader)
		)
	}

	/**
	 * A null Member throws instead of being written; wrap the adapter with nullSafe() to allow
	 * null.
	 */
	override fun toJson(writer: JsonWriter, value: Member?) {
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
		writer.endObject()
	}

	override fun toString(): String {
		return "GeneratedJsonAdapter(Member)"
	}
}
