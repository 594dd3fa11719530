/*
 * Reads and writes JsonResponse with Moshi, delegating each field to a per-type adapter built once
 * per instance. Reading walks the object's keys and records in a bit mask whether code was seen.
 * It then builds the result through a reflectively found constructor that applies declared
 * defaults, and caches that constructor after first use. Writing emits all five keys in a fixed
 * order.
 */
package com.netease.gamechat.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class JsonResponseJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<JsonResponse<T>>() {
    init {
        // Exactly one type argument is expected, the one bound to T, and it feeds the data
        // adapter.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }

    override fun toString() = "GeneratedJsonAdapter(JsonResponse)"

    /**
     * Key order here fixes the indices 0 to 4 that selectName returns in fromJson.
     */
    private val options = JsonReader.Options.of(
            "code", "msg", "data", "info", "error")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "info")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val nullableTNullableAnyAdapter = moshi.adapter<T>(types[0], emptySet(),
            "data")

    override fun fromJson(reader: JsonReader): JsonResponse<T> {
        var code: Int = 0
        var msg: String? = null
        var data: T? = null
        var info: String? = null
        var error: String? = null
        // Starting at -1 sets every bit, so code counts as defaulted until it is actually read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for code is rejected rather than defaulted.
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    // Clear the default-value bit so the read code is used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg",
                        reader)
                2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
                3 -> info = nullableStringAdapter.fromJson(reader)
                4 -> error = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The trailing Int and marker parameters select the constructor variant that takes a
        // defaults mask, so code becomes 200 while bit 0 is still set.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<JsonResponse<T>> = this.constructorRef ?:
            (JsonResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Object::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<JsonResponse<T>>).also { this.constructorRef = it }
        // Example: {"msg":"ok"} leaves mask0 at -1 and yields code 200 with null data; a missing
        // msg throws instead.
        return localConstructor.newInstance(
            code,
            msg ?: throw Util.missingProperty("msg", "msg", reader),
            data,
            info,
            error,
            mask0,
            null
        )
    }

    /**
     * Volatile makes a constructor cached by one thread visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<JsonResponse<T>>? = null


    /**
     * A null value is refused rather than written as JSON null; callers wanting that wrap the
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: JsonResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value.data)
        writer.name("info")
        nullableStringAdapter.toJson(writer, value.info)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
