/*
 * Converts AvailableTagGroupInfo to and from a JSON object with a dimension number and a tags
 * array. fromJson routes the dimension number to an Int adapter and the tags array to a list
 * adapter built from Moshi, and skips unknown keys. Both members are required and may not be null.
 * toJson writes dimension first, then tags.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AvailableTagGroupInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailableTagGroupInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dimension", "tags")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "dimension")

  /**
   * The parameterized List<UserTag> type makes Moshi supply a collection adapter that delegates
   * each array element to the UserTag adapter.
   */
  private val listOfUserTagAdapter: JsonAdapter<List<UserTag>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      UserTag::class.java), emptySet(), "tags")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AvailableTagGroupInfo").append(')') }

  override fun fromJson(reader: JsonReader): AvailableTagGroupInfo {
    var dimension: Int? = null
    var tags: List<UserTag>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dimension = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dimension",
            "dimension", reader)
        // An empty array is accepted and gives an empty list, while a JSON null for tags is
        // rejected with an exception.
        1 -> tags = listOfUserTagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
            "tags", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"tags":[]} has no dimension, so the read throws here even though the list
    // parsed.
    return AvailableTagGroupInfo(
        dimension = dimension ?: throw Util.missingProperty("dimension", "dimension", reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader)
    )
  }

  /**
   * The list is written element by element through the same list adapter, so tags keep their
   * order.
   */
  override fun toJson(writer: JsonWriter, value: AvailableTagGroupInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dimension")
    intAdapter.toJson(writer, value.dimension)
    writer.name("tags")
    listOfUserTagAdapter.toJson(writer, value.tags)
    writer.endObject()
  }
}
