// Stands in for the app's API server: the state it keeps in memory (users, sessions, follows, tags, game
// bindings, rooms, uploads, reports, collected analytics events), the seed read at start (seed.json, and the
// placeholder images in files/ that it names) and
// the JSON shapes of the app's models built from that state.
package apiserver

import com.netease.nimlib.sdk.ImServer
import com.squareup.moshi.Moshi
import java.io.File
import java.util.UUID

class ApiError(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

class User(val id: String) {
    val accid = "acc$id"
    val imToken = UUID.randomUUID().toString()
    val feedbackToken = UUID.randomUUID().toString()
    val regTime = System.currentTimeMillis()
    var name = ""
    var avatar = ""
    var mobile: String? = null
    var email: String? = null
    var gender = 0
    var birthyear: Int? = null
    var signature: String? = null
    var photos: List<String>? = null
    var favourGame: String? = null
    var status = 0
    var abType = 0
    var modifiedGender = 0
    var modifiedBirthyear = 0
    var createdRoom = 0
    var joinedRoom = 0
    val following = LinkedHashSet<String>()
    val blacklist = LinkedHashSet<String>()
    val muted = HashSet<String>()
    val neverMatch = HashSet<String>()
    // game code -> GameBindDetail fields
    val bindings = LinkedHashMap<String, Map<String, Any?>>()
    val novice get() = if (favourGame.isNullOrBlank()) 0 else 1
}

class Room(val id: String, val imId: String, var topic: Map<String, Any?>, val creator: User, val private: Int) {
    var name = ""
    var options: List<Pair<String, List<String>>> = emptyList()
    var owner = creator
    /** The people count the owner picked (private rooms); else the chosen options' member slot. */
    var size: Int? = null
    val members = LinkedHashMap<String, Long>() // user id -> enter time
    val ready = HashSet<String>()
    val kicked = HashSet<String>()
    var lock = 0
    var status = 0
}

class Store(val root: String) {
    val json = Moshi.Builder().build().adapter(Any::class.java)
    val users = LinkedHashMap<String, User>()
    val logins = HashMap<String, String>() // "kind:key" -> user id
    val sessions = HashMap<String, String>() // sid -> user id
    val tagging = HashMap<Pair<String, String>, Set<String>>() // (tagger, target) -> tag ids
    val rooms = LinkedHashMap<String, Room>()
    val files = HashMap<String, ByteArray>()
    val uploadTokens = HashSet<String>()
    val reports = ArrayList<Map<String, String?>>()
    /** The analytics events posted to the collector, one JSON object each, in arrival order. */
    val events = ArrayList<Any?>()
    private var seq = 10000

    private val seed = read()
    var version = seed["version"] as Map<String, Any?>
    val games = (seed["games"] as List<Map<String, Any?>>).associateBy { it["code"] as String }
    val tags = seed["tags"] as List<Map<String, Any?>>
    val topics = (seed["topics"] as List<Map<String, Any?>>).map { topic ->
        topic + ("conditions" to (topic["conditions"] as List<Map<String, Any?>>).map { c ->
            val options = (c["options"] as List<Map<String, Any?>>).map {
                mapOf("topic_id" to topic["id"], "condition_id" to c["id"], "is_unlimited" to 0) + it
            }
            c - "options" + mapOf("topic_id" to topic["id"], "create_room_options" to options,
                "match_room_options" to options, "filter_room_options" to options)
        })
    }

    init {
        // the account the server writes to its users as
        (seed["system"] as Map<String, Any?>).let { ImServer.profile("system", it["name"] as String, it["avatar"] as String) }
        val seeded = (seed["users"] as List<Map<String, Any?>>).map { s ->
            newUser("seed:${s["name"]}").apply {
                name = s["name"] as String
                gender = s["gender"] as Int
                birthyear = s["birthyear"] as Int?
                signature = s["signature"] as String?
                favourGame = s["favour_game"] as String?
                (s["bind"] as Map<String, Map<String, Any?>>?)?.let { bindings.putAll(it) }
            }
        }
        for (r in seed["rooms"] as List<Map<String, Any?>>) {
            createRoom(seeded[r["owner"] as Int], topic(r["topic_id"] as String), options(json.toJson(r["options"])),
                r["name"] as String, 0)
        }
    }

    private fun read(): Map<String, Any?> {
        val text = String(own("seed.json")!!)
        // the art that the seed points to (files/ beside it), served as an upload is
        for (name in Regex("""\{root}files/([\w.]+)""").findAll(text).map { it.groupValues[1] }) {
            own("files/$name")?.let { files[name] = it }
        }
        return whole(json.fromJson(text.replace("{root}", root))) as Map<String, Any?>
    }

    /** A file of this stand-in's folder: from the class path, else from stubs/apiserver/; null if neither has it. */
    private fun own(name: String) = javaClass.getResource("/apiserver/$name")?.readBytes()
        ?: File("stubs/apiserver/$name").takeIf { it.exists() }?.readBytes()

    // Moshi reads every number as a Double; the app's models want whole numbers as Int.
    private fun whole(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0) v.toInt() else v
        is Map<*, *> -> v.mapValues { whole(it.value) }
        is List<*> -> v.map(::whole)
        else -> v
    }

    fun next() = (++seq).toString()

    fun newUser(login: String): User {
        val u = User(next())
        u.abType = users.size % 2
        users[u.id] = u
        logins[login] = u.id
        return u
    }

    /** By user id or by IM account (some callers, e.g. the user card and recent contacts, hold only that). */
    fun user(id: String?) = users[id] ?: users.values.firstOrNull { it.accid == id } ?: fail(4004, "No such user")
    fun topic(id: String?) = topics.firstOrNull { it["id"] == id } ?: fail(4004, "No such topic")
    fun room(id: String?) = rooms[id] ?: fail(4004, "The room has closed")
    fun gameOf(topic: Map<String, Any?>) = games[topic["game_code"]]

    /** Reads a list of Option as JSON ([{key, value: [..]}]). */
    fun options(s: String?): List<Pair<String, List<String>>> =
        (s?.takeIf { it.isNotBlank() }?.let { json.fromJson(it) } as List<Map<String, Any?>>? ?: emptyList())
            .map { it["key"] as String to (it["value"] as List<String>) }

    fun ids(s: String?): List<String> = (s?.takeIf { it.isNotBlank() }?.let { json.fromJson(it) } as List<*>?)
        ?.map { it.toString() } ?: emptyList()

    // ---- rooms ----

    private fun allOptions(topic: Map<String, Any?>) =
        (topic["conditions"] as List<Map<String, Any?>>).flatMap { it["create_room_options"] as List<Map<String, Any?>> }

    private fun chosen(r: Room) = allOptions(r.topic).filter { o -> r.options.any { o["id"] in it.second } }

    fun size(r: Room) = r.size ?: chosen(r).firstNotNullOfOrNull { it["member_slot"] as Int? } ?: 5

    fun defaults(topic: Map<String, Any?>) = allOptions(topic).filter { it["is_default"] == 1 }
        .groupBy { it["condition_id"] as String }.map { (k, v) -> k to v.map { it["id"] as String } }

    /** A room fits the wanted options when, for each condition it has chosen, one value is shared or unlimited. */
    fun fits(r: Room, wanted: List<Pair<String, List<String>>>): Boolean {
        val unlimited = allOptions(r.topic).filter { it["is_unlimited"] == 1 }.map { it["id"] }
        return wanted.all { (key, values) ->
            val have = r.options.firstOrNull { it.first == key }?.second ?: emptyList()
            have.isEmpty() || values.isEmpty() || values.any { it in have || it in unlimited } || have.any { it in unlimited }
        }
    }

    fun createRoom(u: User, topic: Map<String, Any?>, options: List<Pair<String, List<String>>>, name: String, private: Int): Room {
        val r = Room(next(), (300000 + seq).toString(), topic, u, private)
        r.name = name
        r.options = options
        rooms[r.id] = r
        u.createdRoom = 1
        join(u, r)
        return r
    }

    fun join(u: User, r: Room) {
        rooms.values.filter { it !== r && u.id in it.members }.forEach { leave(u, it) }
        r.members.getOrPut(u.id) { System.currentTimeMillis() }
        u.joinedRoom = 1
    }

    fun leave(u: User, r: Room) {
        r.members.remove(u.id)
        r.ready.remove(u.id)
        if (r.members.isEmpty()) rooms.remove(r.id) else if (r.owner === u) {
            r.owner = users[r.members.keys.first()]!!
            notifyRoom(r, 1)
        }
    }

    /** A topic as the user sees it: an option that asks to bind the topic's game account asks no more once it is bound. */
    fun topicFor(topic: Map<String, Any?>, u: User?): Map<String, Any?> {
        if (u == null || topic["game_code"] !in u.bindings) return topic
        fun unasked(o: Map<String, Any?>): Map<String, Any?> {
            val extend = o["extend_data"] as Map<String, Any?>? ?: return o
            val onSelect = extend["on_select"] as Map<String, Any?>? ?: return o
            return o + ("extend_data" to extend + ("on_select" to onSelect - "notify_game_account"))
        }
        return topic + ("conditions" to (topic["conditions"] as List<Map<String, Any?>>).map { c ->
            c + listOf("create_room_options", "match_room_options", "filter_room_options")
                .associateWith { k -> (c[k] as List<Map<String, Any?>>).map(::unasked) }
        })
    }

    /** Tells the room's IM members of a change by its owner (1: a new owner, 2: the room's settings), as the server does. */
    fun notifyRoom(r: Room, type: Int) = ImServer.notifyRoom(r.imId,
        mapOf("type" to type, "id" to r.owner.id, "name" to r.owner.name, "jalnolia_accid" to r.owner.accid))

    // ---- the app's models as JSON ----

    fun member(u: User) = mapOf("id" to u.id, "name" to u.name, "avatar" to u.avatar, "gender" to u.gender)

    private fun rankDisplay(r: Room): String? {
        val rankIds = (r.topic["conditions"] as List<Map<String, Any?>>).filter { it["type_name"] == "rank" }.map { it["id"] }
        return chosen(r).filter { it["condition_id"] in rankIds }.takeIf { it.isNotEmpty() }
            ?.joinToString("/") { it["display_name"] as String }
    }

    fun roomJson(r: Room) = mapOf(
        "room_id" to r.id, "name" to r.name, "logo" to r.topic["icon"], "topic_icon" to r.topic["icon"],
        "jalnolia_id" to r.imId, "topic_id" to r.topic["id"], "size" to size(r), "rank_display" to rankDisplay(r),
        "option_display" to chosen(r).map { it["display_name"] }, "members" to r.members.keys.map { member(users[it]!!) },
        "owner_id" to r.owner.id, "options" to r.options.map { mapOf("key" to it.first, "value" to it.second) },
        "lock" to r.lock, "status" to r.status
    )

    fun roomInfo(r: Room, viewer: User) = mapOf("room" to roomJson(r) + mapOf(
        "topic_type" to r.topic["type"], "rank_display" to (rankDisplay(r) ?: ""), "private" to r.private,
        "members" to r.members.map { (id, time) ->
            val u = users[id]!!
            member(u) + mapOf("rank_display" to u.bindings[r.topic["game_code"]]?.get("rank"), "enter_time" to time)
        },
        "name_display" to r.name.ifBlank { "${r.topic["display_name"]} #${r.id}" },
        "agora_token" to "${r.imId}:${viewer.id}", "agora_uid" to viewer.id.toInt(),
        "creator_accid" to r.creator.accid, "creator_id" to r.creator.id
    ))

    fun roomStatus(r: Room) = mapOf(
        "room_id" to r.id, "room_status" to r.status, "room_lock" to r.lock,
        "android_startup" to (gameOf(r.topic)?.get("android_startup") ?: emptyList<String>()),
        "android_download" to (gameOf(r.topic)?.get("android_download") ?: "")
    )

    /** Conditions of the room's topic for its settings, its chosen options marked as default. */
    fun roomConditions(r: Room) = (r.topic["conditions"] as List<Map<String, Any?>>).map { c ->
        c.filterKeys { !it.endsWith("_room_options") } + ("options" to (c["create_room_options"] as List<Map<String, Any?>>).map { o ->
            o + ("is_default" to if (r.options.any { o["id"] in it.second }) 1 else 0)
        })
    }

    // ---- users ----

    /** 1: the user follows the viewer, 2: the viewer follows the user, 3: both, 4: neither. */
    fun friendType(viewer: User, u: User): Int {
        val a = u.id in viewer.following
        val b = viewer.id in u.following
        return if (a && b) 3 else if (a) 2 else if (b) 1 else 4
    }

    fun followers(u: User) = users.values.filter { u.id in it.following }

    fun userJson(u: User, viewer: User) = mapOf(
        "jalnolia_accid" to u.accid, "id" to u.id, "name" to u.name, "avatar" to u.avatar, "mobile" to u.mobile,
        "email" to u.email, "gender" to u.gender, "birthyear" to u.birthyear, "personalized_signature" to u.signature,
        "photos" to u.photos, "status" to u.status, "friend_type" to friendType(viewer, u), "reg_time" to u.regTime,
        "user_state" to mapOf(
            "favour_game" to u.favourGame, "modified_birthyear" to u.modifiedBirthyear, "created_room_flag" to u.createdRoom,
            "joined_room_flag" to u.joinedRoom, "modified_gender" to u.modifiedGender, "finish_novice_flag" to u.novice
        ),
        "is_blacklisted" to if (u.id in viewer.blacklist) 1 else 0, "is_followed" to if (u.id in viewer.following) 1 else 0,
        "following_amount" to u.following.size, "follower_amount" to followers(u).size
    )

    fun followItem(viewer: User, u: User) =
        mapOf("id" to u.id, "friend_type" to friendType(viewer, u), "is_followed" to if (u.id in viewer.following) 1 else 0)

    fun loginInfo(u: User, sid: String, created: Boolean) = mapOf(
        "sid" to sid, "id" to u.id, "name" to u.name, "avatar" to u.avatar, "gender" to u.gender, "new_user" to created,
        "favour_game" to u.favourGame, "jalnolia_accid" to u.accid, "jalnolia_token" to u.imToken,
        "personalized_signature" to u.signature, "birthyear" to u.birthyear, "status" to u.status,
        "finish_novice_flag" to u.novice
    )

    /** Every tag as a UserTag for the target: how many users gave it, and whether the viewer did. */
    fun userTags(target: User, viewer: User) = tags.map { t ->
        val givers = tagging.filter { it.key.second == target.id && t["id"] in it.value }.keys.map { it.first }
        t + mapOf("amount" to givers.size, "is_assigned" to if (viewer.id in givers) 1 else 0)
    }

    fun gameBinds(u: User, viewer: User) = games.values.map { gameBind(u, it, viewer) }

    fun gameBind(u: User, g: Map<String, Any?>, viewer: User) = mapOf(
        "game_id" to g["id"], "game_code" to g["code"], "game_name" to g["code"], "game_display_name" to g["display_name"],
        "game_icon" to g["icon"], "is_editable" to if (u === viewer) 1 else 0,
        "bind_status" to if (g["code"] in u.bindings) 1 else 0, "background_image" to g["background_image"],
        "detail" to u.bindings[g["code"]]
    )

    /** One page of a list: after the item named by the cursor, else from p_index (counted from 1) by p_size. */
    fun <T> paged(all: List<T>, cursor: String?, index: Int?, size: Int?, id: (T) -> String): Pair<List<T>, Map<String, Any?>> {
        val n = size?.takeIf { it > 0 } ?: 20
        val at = all.indexOfFirst { id(it) == cursor }
        val part = all.drop(if (at >= 0) at + 1 else maxOf(0, (index ?: 1) - 1) * n).take(n)
        return part to mapOf("cursor" to (part.lastOrNull()?.let(id) ?: cursor), "p_index" to index, "p_size" to n)
    }

    /** Same, with the page as JSON ({cursor, p_index, p_size}). */
    fun <T> paged(all: List<T>, page: String?, id: (T) -> String): Pair<List<T>, Map<String, Any?>> {
        val p = page?.takeIf { it.isNotBlank() }?.let { json.fromJson(it) } as Map<String, Any?>? ?: emptyMap()
        return paged(all, p["cursor"] as String?, (p["p_index"] as Number?)?.toInt(), (p["p_size"] as Number?)?.toInt(), id)
    }
}
