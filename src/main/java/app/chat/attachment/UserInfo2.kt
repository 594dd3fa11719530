/*
 * Holds one account's profile fields; the rest are mutable and default to null or 0.
 */
package app.chat.attachment

data class UserInfo2(
    val account: String,
    var name: String? = null,
    var avatar: String? = null,
    var userId: String? = null,
    var gender: Int = 0,
    var friendType: Int? = null,
    var signature: String? = null,
    var inBlacklist: Boolean? = null
)
