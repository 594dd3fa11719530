/*
 * Reads and writes PickedImageData as a JSON object with the keys "id", "dateAdded" and
 * "contentUri". Reading the Date and Uri values is passed to whatever adapters the given Moshi
 * instance supplies for those types. All three fields are required.
 */
package com.netease.gamechat.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class PickedImageDataJsonAdapter(moshi: Moshi) : JsonAdapter<PickedImageData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dateAdded", "contentUri")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "dateAdded")

  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
      "contentUri")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PickedImageData").append(')') }

  /**
   * A key that is present but null fails at once with unexpectedNull. A key that never appears
   * leaves its local variable null and fails with missingProperty once the object has been read.
   * For example, {"id":5,"contentUri":"x"} reads to the end and then fails on the missing
   * dateAdded.
   */
  override fun fromJson(reader: JsonReader): PickedImageData? {
    var id: Long? = null
    var dateAdded: Date? = null
    var contentUri: Uri? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> dateAdded = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateAdded",
            "dateAdded", reader)
        2 -> contentUri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentUri",
            "contentUri", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PickedImageData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        dateAdded = dateAdded ?: throw Util.missingProperty("dateAdded", "dateAdded", reader),
        contentUri = contentUri ?: throw Util.missingProperty("contentUri", "contentUri", reader)
    )
  }

  /**
   * Writes the fields in the same order as options. A null value throws instead of writing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value: PickedImageData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("dateAdded")
    dateAdapter.toJson(writer, value.dateAdded)
    writer.name("contentUri")
    uriAdapter.toJson(writer, value.contentUri)
    writer.endObject()
  }
}
