/*
 * Converts GameBindInfo to and from a JSON object. fromJson reads keys in any order into nullable
 * locals and builds the object only after the closing brace, so a missing required key is reported
 * once the whole object is read. toJson writes all nine keys in a fixed order, nullable ones
 * included. Nested values go through adapters fetched once from the Moshi instance at
 * construction.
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
  "Unused",
)
public class GameBindInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GameBindInfo>() {
  /**
   * The key order fixes the indices selectName returns, so the when branches in fromJson must stay
   * aligned with it: 0 is game_id and 8 is detail.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game_id", "game_code",
      "game_name", "game_display_name", "game_icon", "is_editable", "bind_status",
      "background_image", "detail")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gameId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isEditable")

  /**
   * The boxed Int type gets Moshi's null-tolerant Integer adapter, so bind_status may be JSON null
   * or absent and simply stays null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bindStatus")

  /**
   * detail is optional: absence and JSON null both leave it null, and its inner fields are parsed
   * by whatever adapter Moshi supplies for GameBindDetail.
   */
  private val nullableGameBindDetailAdapter: JsonAdapter<GameBindDetail?> =
      moshi.adapter(GameBindDetail::class.java, emptySet(), "detail")

  public override fun fromJson(reader: JsonReader): GameBindInfo {
    var gameId: String? = null
    var gameCode: String? = null
    var gameName: String? = null
    var gameDisplayName: String? = null
    var gameIcon: String? = null
    var isEditable: Int? = null
    var bindStatus: Int? = null
    var backgroundImage: String? = null
    var detail: GameBindDetail? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // A required string that is present but JSON null fails at once, naming both the property
        // and the JSON key.
        0 -> gameId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameId",
            "game_id", reader)
        1 -> gameCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameCode",
            "game_code", reader)
        2 -> gameName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameName",
            "game_name", reader)
        3 -> gameDisplayName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("gameDisplayName", "game_display_name", reader)
        4 -> gameIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameIcon",
            "game_icon", reader)
        5 -> isEditable = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEditable",
            "is_editable", reader)
        // Optional fields accept null and bypass the missing-property checks below.
        6 -> bindStatus = nullableIntAdapter.fromJson(reader)
        7 -> backgroundImage = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("backgroundImage", "background_image", reader)
        8 -> detail = nullableGameBindDetailAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside options are discarded with their whole value, nested objects included, so
          // extra fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values still null here were never seen; for example, an object lacking is_editable
    // fails even if every other key is present.
    return GameBindInfo(
        gameId = gameId ?: throw Util.missingProperty("gameId", "game_id", reader),
        gameCode = gameCode ?: throw Util.missingProperty("gameCode", "game_code", reader),
        gameName = gameName ?: throw Util.missingProperty("gameName", "game_name", reader),
        gameDisplayName = gameDisplayName ?: throw
            Util.missingProperty("gameDisplayName", "game_display_name", reader),
        gameIcon = gameIcon ?: throw Util.missingProperty("gameIcon", "game_icon", reader),
        isEditable = isEditable ?: throw Util.missingProperty("isEditable", "is_editable", reader),
        bindStatus = bindStatus,
        backgroundImage = backgroundImage ?: throw
            Util.missingProperty("backgroundImage", "background_image", reader),
        detail = detail
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GameBindInfo?) {
    // This adapter refuses null, so callers writing an optional GameBindInfo need the nullSafe
    // wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_id")
    stringAdapter.toJson(writer, value_.gameId)
    writer.name("game_code")
    stringAdapter.toJson(writer, value_.gameCode)
    writer.name("game_name")
    stringAdapter.toJson(writer, value_.gameName)
    writer.name("game_display_name")
    stringAdapter.toJson(writer, value_.gameDisplayName)
    writer.name("game_icon")
    stringAdapter.toJson(writer, value_.gameIcon)
    writer.name("is_editable")
    intAdapter.toJson(writer, value_.isEditable)
    writer.name("bind_status")
    // bind_status is written even when null; the writer's serializeNulls setting decides whether
    // that pair appears.
    nullableIntAdapter.toJson(writer, value_.bindStatus)
    writer.name("background_image")
    stringAdapter.toJson(writer, value_.backgroundImage)
    writer.name("detail")
    nullableGameBindDetailAdapter.toJson(writer, value_.detail)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GameBindInfo").append(')') }
}
