/*
 * Reads and writes ExtendData JSON objects, keeping only on_select and skipping every other key.
 * onSelect ends up null when that key is missing or explicitly null.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExtendDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExtendData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("on_select")

  private val nullableOnSelectAdapter: JsonAdapter<OnSelect?> = moshi.adapter(OnSelect::class.java,
      emptySet(), "onSelect")

  override fun fromJson(reader: JsonReader): ExtendData {
    var onSelect: OnSelect? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is on_select. The -1 branch covers every other key, whose name and value are both
      // consumed.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> onSelect = this.nullableOnSelectAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ExtendData(
        onSelect = onSelect
    )
  }

  /**
   * Writes on_select even when onSelect is null, leaving null handling to the nullable OnSelect
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value: ExtendData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("on_select")
    this.nullableOnSelectAdapter.toJson(writer, value.onSelect)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ExtendData")
      append(')')
    }
}
