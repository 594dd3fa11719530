/*
 * Converts JSON objects to and from RoomList values. The rooms key goes through a list adapter
 * whose elements use Moshi's Room adapter, and the page key goes to the Page adapter. Both keys
 * are required and must not be null, and unknown keys are skipped. Writing always emits rooms
 * before page.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomList>() {

    /**
     * Index 0 selects rooms and index 1 selects page; the when branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rooms",
        "page")

    /**
     * The parameterized List of Room keeps the element type at runtime, so each element is read as
     * a Room.
     */
    private val listOfRoomAdapter: JsonAdapter<List<Room>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Room::class.java),
          emptySet(), "rooms")

    private val pageAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java, emptySet(), "page")

    override fun fromJson(reader: JsonReader): RoomList {
        var rooms: List<Room>? = null
        var page: Page? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skips both the unmatched name and its value so that extra keys do not fail
                    // the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rooms = this.listOfRoomAdapter.fromJson(reader)
                    // A JSON null for rooms is reported here, separately from a missing key; an
                    // empty array is accepted.
                    if (rooms == null) {
                        throw Util.unexpectedNull("rooms", "rooms", reader)
                    }
                }
                1 -> {
                    page = this.pageAdapter.fromJson(reader)
                    if (page == null) {
                        throw Util.unexpectedNull("page", "page", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example, an object holding only "rooms": [] closes normally and then throws
        // missingProperty for page.
        return RoomList(
                rooms = rooms ?: throw Util.missingProperty("rooms", "rooms", reader),
                page = page ?: throw Util.missingProperty("page", "page", reader)
      )
      }

    override fun toJson(writer: JsonWriter, value_: RoomList?) {
        // Writing null is rejected unless the adapter is wrapped with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rooms")
        this.listOfRoomAdapter.toJson(writer, value_.rooms)
        writer.name("page")
        this.pageAdapter.toJson(writer, value_.page)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomList)"
    }
}
