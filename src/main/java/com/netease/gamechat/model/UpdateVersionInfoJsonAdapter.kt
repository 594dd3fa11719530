/*
 * Reads and writes UpdateVersionInfo as a JSON object with the single key version. The value is
 * passed to whatever adapter the Moshi instance supplies for AppVersionInfo. Other keys are
 * skipped on read.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateVersionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateVersionInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "version"
    )

    /**
     * Resolved once per adapter instance; parsing of the nested AppVersionInfo, and any errors
     * from it, come from this delegate.
     */
    private val appVersionInfoAdapter = moshi.adapter<AppVersionInfo>(AppVersionInfo::class.java, emptySet(), "version")


    /**
     * A JSON null for version throws unexpectedNull inside the loop, while a missing key throws
     * missingProperty after endObject; for example, {} fails the second way.
     */
    override fun fromJson(reader: JsonReader): UpdateVersionInfo {
        var version: AppVersionInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = appVersionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version", "version", reader
                    )
                }
                -1 -> {
                    // selectName does not consume an unknown name, so it must be skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateVersionInfo(
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    /**
     * A null wrapper throws; version is non-null, so it is always written.
     */
    override fun toJson(writer: JsonWriter, value: UpdateVersionInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        appVersionInfoAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateVersionInfo)"

}
