/*
 * Maps GameMatch to and from a one-key JSON object holding is_match. fromJson ignores unrelated
 * keys and fails unless is_match is present with a value; toJson writes it back as a number.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
  "DEPRECATION",
  "ArrayInDataClass",
  "EnumEntryName",
  "RedundantVisibilityModifier",
  "UNCHECKED_CAST",
  "PublicApiImplicitType",
  "RemoveRedundantQualifierName",
  "Unused"
)
public class GameMatchJsonAdapter(moshi: Moshi) : JsonAdapter<GameMatch>() {
  private val options: JsonReader.Options = JsonReader.Options.of("is_match")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isMatch")

  public override fun fromJson(reader: JsonReader): GameMatch {
    var isMatch: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 only for is_match; every other key maps to -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> isMatch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMatch",
            "is_match", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"is_match":1,"x":2} yields GameMatch(isMatch = 1) because x is skipped, while {} fails here
    // with a missing-property error.
    return GameMatch(
        isMatch = isMatch ?: throw Util.missingProperty("isMatch", "is_match", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GameMatch?) {
    // Null input throws; wrap this adapter with nullSafe() to emit JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_match")
    intAdapter.toJson(writer, value_.isMatch)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GameMatch").append(')') }
}
