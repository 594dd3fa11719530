/*
 * Maps the type codes from MessageItem.getItemType, plus codes 0 and 1, to layout resources; any
 * unlisted code, including 100, uses the received-message layout.
 */
package app.chat.item

import com.netease.gamechat.R

class LayoutResolver : PositionMapper {
    override fun mapPosition(position: Int): Int = when(position) {
        0 -> R.layout.msg_list_header_load
        1 -> R.layout.msg_list_header_user_info
        20, 22 -> R.layout.msg_send_list_item
        21, 23 -> R.layout.msg_received_list_item
        50 -> R.layout.msg_tip_list_item
        51 -> R.layout.msg_send_list_item
        52 -> R.layout.msg_received_list_item
        else ->  R.layout.msg_received_list_item
    }

}
