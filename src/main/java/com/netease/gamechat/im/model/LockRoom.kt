/*
 * Empty marker type read from JSON; it carries no fields.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LockRoom
