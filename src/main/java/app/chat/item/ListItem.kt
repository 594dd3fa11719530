/*
 * Base list entry whose getItemType picks the ItemAdapter view type.
 */
package app.chat.item

abstract class ListItem {
    abstract fun getItemType(): Int
}
