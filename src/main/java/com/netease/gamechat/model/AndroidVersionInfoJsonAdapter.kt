/*
 * Converts AndroidVersionInfo to and from a JSON object whose four members are all strings.
 * fromJson reads the object once and collects each member into a nullable local. It builds the
 * value only after endObject, so any member that is absent fails the whole read. toJson writes the
 * four keys back in the same order as the option table.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AndroidVersionInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AndroidVersionInfo>() {
  /**
   * selectName maps these keys to indices 0 to 3, in this order, and the branches in fromJson
   * depend on that mapping; a reordering here must be matched there.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("latest", "upgrade_required_if_le", "upgrade_tip", "upgrade_url")

  /**
   * One String adapter serves all four fields, because they share a type and carry no qualifiers;
   * the name "latest" only labels it for error reporting.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "latest")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AndroidVersionInfo").append(')') }

  override fun fromJson(reader: JsonReader): AndroidVersionInfo {
    var latest: String? = null
    var upgradeRequiredIfLe: String? = null
    var upgradeTip: String? = null
    var upgradeUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, a JSON null for a known key throws, and a repeated key
      // overwrites its earlier value.
      when (reader.selectName(options)) {
        0 -> latest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latest",
            "latest", reader)
        1 -> upgradeRequiredIfLe = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upgradeRequiredIfLe",
            "upgrade_required_if_le", reader)
        2 -> upgradeTip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upgradeTip",
            "upgrade_tip", reader)
        3 -> upgradeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upgradeUrl",
            "upgrade_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached only after the full object is read; for example, input that omits
    // upgrade_tip fails here naming both upgradeTip and upgrade_tip.
    return AndroidVersionInfo(
        latest = latest ?: throw Util.missingProperty("latest", "latest", reader),
        upgradeRequiredIfLe = upgradeRequiredIfLe ?: throw Util.missingProperty("upgradeRequiredIfLe", "upgrade_required_if_le", reader),
        upgradeTip = upgradeTip ?: throw Util.missingProperty("upgradeTip", "upgrade_tip", reader),
        upgradeUrl = upgradeUrl ?: throw Util.missingProperty("upgradeUrl", "upgrade_url", reader)
    )
  }

  /**
   * A null value is refused here, so writing a nullable value needs the nullSafe wrapper, as the
   * message says.
   */
  override fun toJson(writer: JsonWriter, value: AndroidVersionInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latest")
    stringAdapter.toJson(writer, value.latest)
    writer.name("upgrade_required_if_le")
    stringAdapter.toJson(writer, value.upgradeRequiredIfLe)
    writer.name("upgrade_tip")
    stringAdapter.toJson(writer, value.upgradeTip)
    writer.name("upgrade_url")
    stringAdapter.toJson(writer, value.upgradeUrl)
    writer.endObject()
  }
}
