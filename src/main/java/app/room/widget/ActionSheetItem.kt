/*
 * Parcelable value for one action-sheet row: its label and whether it is a warning row. It is
 * written as a string followed by an int flag, and read back in the same order.
 */
package app.room.widget

import android.os.Parcel
import android.os.Parcelable

data class ActionSheetItem(val text: String, val isWarnItem: Boolean): Parcelable {
    /**
     * The reads must follow writeToParcel's order: the string first, then the int.
     */
    constructor(source: Parcel): this(
            source.readString(),
            source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(text)
            writeInt(if (isWarnItem) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionSheetItem> = object : Parcelable.Creator<ActionSheetItem> {
            override fun createFromParcel(source: Parcel): ActionSheetItem = ActionSheetItem(source)
            override fun newArray(size: Int): Array<ActionSheetItem?> = arrayOfNulls(size)
        }
    }
}
