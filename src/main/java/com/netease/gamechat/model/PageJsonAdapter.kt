/*
 * Maps a page JSON object to a Page and back, matching the keys "cursor", "p_index" and "p_size"
 * to cursor, index and size. Every field is nullable, so reading never fails because a key is
 * missing.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PageJsonAdapter(moshi: Moshi) : JsonAdapter<Page>() {
  /**
   * The order of these names sets the indexes that selectName returns and that fromJson branches
   * on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cursor", "p_index", "p_size")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cursor")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "index")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Page").append(')') }

  override fun fromJson(reader: JsonReader): Page? {
    var cursor: String? = null
    var index: Int? = null
    var size: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"p_index":2,"extra":true} sets index to 2 and skips "extra", so cursor and
      // size stay null.
      when (reader.selectName(options)) {
        0 -> cursor = nullableStringAdapter.fromJson(reader)
        1 -> index = nullableIntAdapter.fromJson(reader)
        2 -> size = nullableIntAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Page(
        cursor = cursor,
        index = index,
        size = size
    )
  }

  /**
   * Writes all three keys in the same order as options, each value going through the nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value: Page?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("p_index")
    nullableIntAdapter.toJson(writer, value.index)
    writer.name("p_size")
    nullableIntAdapter.toJson(writer, value.size)
    writer.endObject()
  }
}
