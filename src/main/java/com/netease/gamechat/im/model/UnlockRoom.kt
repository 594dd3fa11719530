/*
 * An empty marker type whose JSON form is an empty object.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UnlockRoom
