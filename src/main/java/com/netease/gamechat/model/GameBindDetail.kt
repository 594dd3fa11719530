/*
 * Holds the values of a JSON object whose keys are snake_case names; accountName is the only
 * non-null property, and every other one may be null.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameBindDetail(
    @Json(name = "account_name")
    val accountName: String,
    @Json(name = "server")
    val server: String?,
    @Json(name = "rank")
    val rank: String?,
    @Json(name = "rank_icon")
    val rankIcon: String?,
    @Json(name = "total_fight")
    val totalFight: Int?,
    @Json(name = "wins")
    val wins: Int?,
    @Json(name = "kills")
    val kills: Int?,
    @Json(name = "portrait")
    val portrait: String?,
    @Json(name = "portrait_skin")
    val portraitSkin: String?,
    @Json(name = "survivor_icon")
    val survivorIcon: String?,
    @Json(name = "survivor_rank")
    val survivorRank: String?,
    @Json(name = "hunter_rank")
    val hunterRank: String?,
    @Json(name = "hunter_icon")
    val hunterIcon: String?,
    @Json(name = "fivematch_rank")
    val fiveMatchRank: String?,
    @Json(name = "fivematch_icon")
    val fiveMatchIcon: String?,
    @Json(name = "normalmatch_survivor_win_rate")
    val normalMatchSurvivorWinRate: Float?,
    @Json(name = "normalmatch_hunter_win_rate")
    val normalMatchHunterWinRate: Float?,
    @Json(name = "fivematch_win_rate")
    val fiveMatchWinRate: Float?,
    @Json(name = "total_mvp")
    val totalMvp: Int?,
    @Json(name = "total_like")
    val totalLike: Int?,
    @Json(name = "reputation")
    val reputation: Int?,
    @Json(name = "more")
    val more: List<GameBindMore>?
)
