/*
 * Maps a view type and its inflated view to an ItemViewHolder.
 */
package app.chat.item

import android.view.View

interface ViewHolderFactory {
    fun createViewHolder(viewType: Int, view: View): ItemViewHolder
}
