/*
 * Describes an image picked on the device, identified by its id and located by a content Uri.
 */
package com.netease.gamechat.model

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PickedImageData(
    val id: Long,
    var dateAdded: Date,
    val contentUri: Uri
) {
    companion object {
        /**
         * Treats two items as the same image when their ids match, and as unchanged only when the
         * id, dateAdded and contentUri are all equal.
         */
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PickedImageData> = object : DiffUtil.ItemCallback<PickedImageData>() {

            override fun areItemsTheSame(oldItem: PickedImageData, newItem: PickedImageData): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: PickedImageData, newItem: PickedImageData): Boolean =
                oldItem == newItem
        }
    }
}
