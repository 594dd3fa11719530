/*
 * ListItem wrapping a UserInfo2 and reporting item type 1.
 */
package app.room.settings

import app.chat.attachment.UserInfo2
import app.chat.item.ListItem

class UserInfoItem(val userInfo: UserInfo2) : ListItem() {
    override fun getItemType(): Int = 1
}
