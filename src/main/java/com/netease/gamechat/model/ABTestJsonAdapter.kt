/*
 * Converts ABTest to and from a JSON object with the keys id and ab_type. fromJson reads the
 * object once and routes each value, by its key's position in a fixed option table, to a String or
 * Int adapter taken from Moshi at construction. toJson writes both keys in a fixed order whatever
 * order they arrived in.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ABTestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ABTest>() {
  /**
   * The order here is what the when branches in fromJson match on: selectName returns 0 for id, 1
   * for ab_type and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ab_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "abType")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("ABTest").append(')') }

  override fun fromJson(reader: JsonReader): ABTest {
    var id: String? = null
    var abType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for either field is rejected with an exception instead of being stored.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> abType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("abType",
            "ab_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key seen twice keeps its last value, and a key never seen throws only after the whole
    // object is consumed; for example {"id":"a","x":1,"ab_type":2} skips x and yields ABTest("a",
    // 2).
    return ABTest(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        abType = abType ?: throw Util.missingProperty("abType", "ab_type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ABTest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("ab_type")
    intAdapter.toJson(writer, value.abType)
    writer.endObject()
  }
}
