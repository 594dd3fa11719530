/*
 * Pairs a condition id with an option id; Moshi requires both keys when reading.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FactorOption(
    @Json(name = "condition_id") val conditionId: String,
    @Json(name = "option_id") val optionId: String
)
