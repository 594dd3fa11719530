/*
 * Converts AppVersionInfo to and from a JSON object with a single member, android. fromJson hands
 * that member's nested object to an AndroidVersionInfo adapter from the same Moshi instance and
 * skips every other key. toJson writes the same single key.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppVersionInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppVersionInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  /**
   * This adapter is resolved through Moshi, so the nested object is parsed by whatever is
   * registered for AndroidVersionInfo, and errors in the inner fields surface from that call.
   */
  private val androidVersionInfoAdapter: JsonAdapter<AndroidVersionInfo> =
      moshi.adapter(AndroidVersionInfo::class.java, emptySet(), "android")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AppVersionInfo").append(')') }

  override fun fromJson(reader: JsonReader): AppVersionInfo {
    var android: AndroidVersionInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> android = androidVersionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("android",
            "android", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input such as {} or {"ios":{}} has no android key, so it throws here rather than returning a
    // partial value.
    return AppVersionInfo(
        android = android ?: throw Util.missingProperty("android", "android", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AppVersionInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    androidVersionInfoAdapter.toJson(writer, value.android)
    writer.endObject()
  }
}
