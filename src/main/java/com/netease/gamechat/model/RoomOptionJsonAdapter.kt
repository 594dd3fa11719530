/*
 * Reads and writes RoomOption JSON for Moshi. fromJson puts each known key into a nullable local
 * and skips unknown keys. It then calls RoomOption's constructor directly, throwing when a
 * required field is null or absent. Nullable fields that are absent come out as null. toJson
 * writes all nine keys in declaration order.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomOption>() {
  /**
   * A key's position here is what selectName returns, so this list must stay in step with the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "topic_id", "condition_id", "name", "is_unlimited", "member_slot", "display_name",
      "is_default", "extend_data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "topicId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isUnlimited")

  /**
   * Boxed Int so JSON null is accepted; memberSlot and isDefault share it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "memberSlot")

  private val nullableExtendDataAdapter: JsonAdapter<ExtendData?> =
      moshi.adapter(ExtendData::class.java, emptySet(), "extendData")

  override fun fromJson(reader: JsonReader): RoomOption {
    var id: String? = null
    var topicId: String? = null
    var conditionId: String? = null
    var name: String? = null
    // Int? although isUnlimited is a plain Int, so a key that never appeared is not mistaken for
    // 0.
    var isUnlimited: Int? = null
    var memberSlot: Int? = null
    var displayName: String? = null
    var isDefault: Int? = null
    var extendData: ExtendData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null and a missing id key both give null.
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> {
          // A null topic_id fails at once; an absent one fails only after the object is read, at
          // the constructor call.
          topicId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("topicId", "topic_id", reader)
        }
        2 -> {
          conditionId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("conditionId", "condition_id", reader)
        }
        3 -> {
          name = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("name", "name", reader)
        }
        4 -> {
          isUnlimited =
              intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUnlimited", "is_unlimited", reader)
        }
        5 -> memberSlot = nullableIntAdapter.fromJson(reader)
        6 -> {
          displayName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("displayName", "display_name", reader)
        }
        7 -> isDefault = nullableIntAdapter.fromJson(reader)
        // Any extend_data value goes to the adapter Moshi supplied for ExtendData; JSON null gives
        // null.
        8 -> extendData = nullableExtendDataAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // RoomOption is built with no default arguments, so every parameter is passed and the plain
    // constructor serves.
    return RoomOption(
        id = id,
        topicId = topicId ?: throw Util.missingProperty("topicId", "topic_id", reader),
        conditionId = conditionId ?: throw Util.missingProperty("conditionId", "condition_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isUnlimited = isUnlimited ?: throw Util.missingProperty("isUnlimited", "is_unlimited", reader),
        memberSlot = memberSlot,
        displayName = displayName ?:
            throw Util.missingProperty("displayName", "display_name", reader),
        isDefault = isDefault,
        extendData = extendData
    )
  }

  override fun toJson(writer: JsonWriter, value: RoomOption?) {
    // Writing a null RoomOption needs this adapter wrapped by nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("topic_id")
    stringAdapter.toJson(writer, value.topicId)
    writer.name("condition_id")
    stringAdapter.toJson(writer, value.conditionId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("is_unlimited")
    intAdapter.toJson(writer, value.isUnlimited)
    writer.name("member_slot")
    // Null memberSlot, isDefault, id or extendData appear as null only if the writer serializes
    // nulls; otherwise their keys are left out.
    nullableIntAdapter.toJson(writer, value.memberSlot)
    writer.name("display_name")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("is_default")
    nullableIntAdapter.toJson(writer, value.isDefault)
    writer.name("extend_data")
    nullableExtendDataAdapter.toJson(writer, value.extendData)
    writer.endObject()
  }

  override fun toString(): String {
    val sb = StringBuilder(30)
    sb.append("GeneratedJsonAdapter(").append("RoomOption").append(')')
    return sb.toString()
  }
}
