/*
 * Reads and writes GameBindDetail as a JSON object for Moshi. Five adapters are obtained once from
 * the Moshi given to the constructor, one per value type rather than one per field, and are shared
 * by all fields of that type. fromJson collects each known key into a local variable, skips
 * unknown keys, then builds the object positionally; only account_name must be present and
 * non-null. toJson writes the keys in the same order as the options list, each through the adapter
 * for its type.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GameBindDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameBindDetail>() {

    /**
     * Each name's position is the index selectName returns, so the when branches in fromJson
     * depend on this order: for example "wins" is index 5 and lands in wins, and inserting a name
     * earlier in the list would shift every later index.
     */
    private val options = JsonReader.Options.of("account_name", "server", "rank", "rank_icon",
            "total_fight", "wins", "kills", "portrait", "portrait_skin", "survivor_icon",
            "survivor_rank", "hunter_rank", "hunter_icon", "fivematch_rank", "fivematch_icon",
            "normalmatch_survivor_win_rate", "normalmatch_hunter_win_rate", "fivematch_win_rate",
            "total_mvp", "total_like", "reputation", "more")

    /**
     * The third argument is only the property name Moshi puts in its error if no adapter can be
     * built; this non-null String adapter is used for account_name alone.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accountName")

    /**
     * Shared by every nullable String property, not just server; a JSON null yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "server")

    /**
     * javaObjectType requests the boxed Integer adapter, which accepts null; it reads whole
     * numbers only, so a value such as 1.5 fails.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalFight")

    /**
     * Boxed Float, likewise accepting null; numbers are read as double and narrowed to float, so
     * precision beyond float is lost.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "normalMatchSurvivorWinRate")

    /**
     * The element type comes from the parameterized List type, so Moshi resolves an adapter for
     * GameBindMore when this class is built.
     */
    private val nullableListOfGameBindMoreAdapter =
        moshi.adapter<List<GameBindMore>?>(Types.newParameterizedType(List::class.java,GameBindMore::class.java), emptySet(), "more")


    /**
     * Every local starts as null, so a key absent from the JSON leaves its property null; a
     * repeated key overwrites the earlier value, and the last one wins.
     */
    override fun fromJson(reader: JsonReader): GameBindDetail {
        var accountName: String? = null
        var server: String? = null
        var rank: String? = null
        var rankIcon: String? = null
        var totalFight: Int? = null
        var wins: Int? = null
        var kills: Int? = null
        var portrait: String? = null
        var portraitSkin: String? = null
        var survivorIcon: String? = null
        var survivorRank: String? = null
        var hunterRank: String? = null
        var hunterIcon: String? = null
        var fivematchRank: String? = null
        var fivematchIcon: String? = null
        var normalmatchSurvivorWinRate: Float? = null
        var normalmatchHunterWinRate: Float? = null
        var fivematchWinRate: Float? = null
        var totalMvp: Int? = null
        var totalLike: Int? = null
        var reputation: Int? = null
        var more: List<GameBindMore>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for account_name throws immediately, while a missing key is only
                // detected after the loop.
                0 -> accountName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountName",
                        "account_name", reader)
                1 -> server = nullableStringAdapter.fromJson(reader)
                2 -> rank = nullableStringAdapter.fromJson(reader)
                3 -> rankIcon = nullableStringAdapter.fromJson(reader)
                4 -> totalFight = nullableIntAdapter.fromJson(reader)
                5 -> wins = nullableIntAdapter.fromJson(reader)
                6 -> kills = nullableIntAdapter.fromJson(reader)
                7 -> portrait = nullableStringAdapter.fromJson(reader)
                8 -> portraitSkin = nullableStringAdapter.fromJson(reader)
                9 -> survivorIcon = nullableStringAdapter.fromJson(reader)
                10 -> survivorRank = nullableStringAdapter.fromJson(reader)
                11 -> hunterRank = nullableStringAdapter.fromJson(reader)
                12 -> hunterIcon = nullableStringAdapter.fromJson(reader)
                13 -> fivematchRank = nullableStringAdapter.fromJson(reader)
                14 -> fivematchIcon = nullableStringAdapter.fromJson(reader)
                15 -> normalmatchSurvivorWinRate = nullableFloatAdapter.fromJson(reader)
                16 -> normalmatchHunterWinRate = nullableFloatAdapter.fromJson(reader)
                17 -> fivematchWinRate = nullableFloatAdapter.fromJson(reader)
                18 -> totalMvp = nullableIntAdapter.fromJson(reader)
                19 -> totalLike = nullableIntAdapter.fromJson(reader)
                20 -> reputation = nullableIntAdapter.fromJson(reader)
                21 -> more = nullableListOfGameBindMoreAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments are positional and must follow the constructor's declared order; local names
        // such as fivematchRank differ in case from the properties, but only position matters, so
        // swapping rank and rankIcon would still compile and exchange their values.
        return GameBindDetail(
                accountName ?: throw Util.missingProperty("accountName",
                        "account_name", reader), server,
                rank, rankIcon, totalFight, wins, kills, portrait, portraitSkin, survivorIcon,
                survivorRank, hunterRank, hunterIcon, fivematchRank, fivematchIcon,normalmatchSurvivorWinRate,
                normalmatchHunterWinRate, fivematchWinRate, totalMvp, totalLike, reputation, more)
    }

    override fun toJson(writer: JsonWriter, value: GameBindDetail?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Names are written in options order; with a writer whose serializeNulls is false, a null
        // value drops its name from the output, and reading it back still yields null.
        writer.beginObject()
        writer.name("account_name")
        // accountName is non-null in the model, so the plain String adapter is enough here.
        stringAdapter.toJson(writer, value.accountName)
        writer.name("server")
        nullableStringAdapter.toJson(writer, value.server)
        writer.name("rank")
        nullableStringAdapter.toJson(writer, value.rank)
        writer.name("rank_icon")
        nullableStringAdapter.toJson(writer, value.rankIcon)
        writer.name("total_fight")
        nullableIntAdapter.toJson(writer, value.totalFight)
        writer.name("wins")
        nullableIntAdapter.toJson(writer, value.wins)
        writer.name("kills")
        nullableIntAdapter.toJson(writer, value.kills)
        writer.name("portrait")
        nullableStringAdapter.toJson(writer, value.portrait)
        writer.name("portrait_skin")
        nullableStringAdapter.toJson(writer, value.portraitSkin)
        writer.name("survivor_icon")
        nullableStringAdapter.toJson(writer, value.survivorIcon)
        writer.name("survivor_rank")
        nullableStringAdapter.toJson(writer, value.survivorRank)
        writer.name("hunter_rank")
        nullableStringAdapter.toJson(writer, value.hunterRank)
        writer.name("hunter_icon")
        nullableStringAdapter.toJson(writer, value.hunterIcon)
        writer.name("fivematch_rank")
        nullableStringAdapter.toJson(writer, value.fiveMatchRank)
        writer.name("fivematch_icon")
        nullableStringAdapter.toJson(writer, value.fiveMatchIcon)
        writer.name("normalmatch_survivor_win_rate")
        nullableFloatAdapter.toJson(writer, value.normalMatchSurvivorWinRate)
        writer.name("normalmatch_hunter_win_rate")
        nullableFloatAdapter.toJson(writer, value.normalMatchHunterWinRate)
        writer.name("fivematch_win_rate")
        nullableFloatAdapter.toJson(writer, value.fiveMatchWinRate)
        writer.name("total_mvp")
        nullableIntAdapter.toJson(writer, value.totalMvp)
        writer.name("total_like")
        nullableIntAdapter.toJson(writer, value.totalLike)
        writer.name("reputation")
        nullableIntAdapter.toJson(writer, value.reputation)
        writer.name("more")
        // The list adapter writes each GameBindMore element through the adapter Moshi resolved for
        // that type.
        nullableListOfGameBindMoreAdapter.toJson(writer, value.more)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(GameBindDetail)"
}
