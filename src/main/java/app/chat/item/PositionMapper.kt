/*
 * Declares one method that maps an integer position to another.
 */
package app.chat.item

interface PositionMapper {

    fun mapPosition(position: Int): Int

}
