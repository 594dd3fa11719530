/*
 * Turns a JSON object with the keys sign, body and filetype into a FilepickerUploadInfo, and
 * writes one back out under the same three keys. fromJson reads the keys in any order into local
 * nullable variables. It rejects explicit nulls and absent keys with Moshi errors, then builds the
 * object through a reflected constructor that is looked up once and cached. The JSON key filetype
 * feeds the property named type, so error messages give both names.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilepickerUploadInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FilepickerUploadInfo>() {

    /**
     * The order of these names matters: selectName returns 0 for sign, 1 for body and 2 for
     * filetype, which matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sign", "body", "filetype")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "sign")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "type")

    /**
     * The field is volatile so that a constructor found by one thread is visible to others; if two
     * threads race, the lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<FilepickerUploadInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FilepickerUploadInfo)"

    override fun fromJson(reader: JsonReader): FilepickerUploadInfo {
        reader.beginObject()
        var sign: String? = null
        var body: String? = null
        var type: Int? = null
        // If a key repeats in the input, its variable is reassigned, so the last value wins; an
        // unknown key makes selectName return -1, and the name and its value are skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sign",
                        "sign", reader)
                1 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body",
                        "body", reader)
                2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "filetype", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<FilepickerUploadInfo> =
            this.constructorRef ?: FilepickerUploadInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        return localConstructor.newInstance(sign ?: throw Util.missingProperty("sign", "sign",
                reader), body ?: throw Util.missingProperty("body", "body", reader), type
                ?: throw Util.missingProperty("type", "filetype", reader), null, -1, null)
    }

    override fun toJson(writer: JsonWriter, value: FilepickerUploadInfo?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("filetype")
        intAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
