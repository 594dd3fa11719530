// Stands in for the app's API server: its user endpoints (login kinds, session, profile, follows, search,
// black list, mute, never-match, tags, game bindings, uploads, reports, version, A/B flag, feedback token).
package apiserver

import com.netease.nimlib.sdk.ImServer
import java.util.UUID

internal fun ApiServer.userRoutes() {
    val s = store

    // Each sign-in kind finds the user by its own key, or creates one; every login opens a new session.
    fun login(key: String, name: String?): Any {
        val known = s.users[s.logins[key]]
        val u = known ?: s.newUser(key).apply { this.name = name ?: "" }
        val sid = UUID.randomUUID().toString()
        s.sessions[sid] = u.id
        return s.loginInfo(u, sid, known == null)
    }
    post("login/google") { login("google:${it.str("id_token")}", null) }
    post("login/line") { login("line:${it.opt("id") ?: it.str("code")}", it.opt("name")) }
    post("login/twitter") { login("twitter:${it.str("id")}", it.opt("name")) }
    post("login/free") { login("guest:${it.headers.getFirst("deviceid") ?: UUID.randomUUID()}", null) }
    post("logout") { c -> c.me(); s.sessions.remove(c.sid).let { null } }

    get("ab_test") { mapOf("id" to "ab1", "ab_type" to it.me().abType) }
    get("version") { mapOf("version" to mapOf("android" to s.version)) }
    get("feedback/token") { mapOf("token" to it.me().feedbackToken) }
    get("upload/token") { c -> c.me(); UUID.randomUUID().toString().also { s.uploadTokens.add(it) }.let { mapOf("token" to it) } }
    post("upload") { c ->
        val token = c.headers.getFirst("X-Upload-Token")?.takeIf { it in s.uploadTokens } ?: fail(4003, "Bad upload token")
        val name = "u${s.next()}"
        s.files[name] = c.body
        mapOf("sign" to token, "body" to name, "filetype" to 1, "url" to s.root + "files/" + name)
    }

    // ---- profile ----
    get("user/info") { s.userJson(s.user(it.str("user_id")), it.me()) }
    get("user/card") { c -> s.userJson(s.users.values.firstOrNull { it.accid == c.opt("jalnolia_accid") } ?: fail(4004, "No such user"), c.me()) }
    get("user/by_accid") { c ->
        val accids = s.ids(c.str("jalnolia_accids"))
        mapOf("users" to s.users.values.filter { it.accid in accids }.map { s.userJson(it, c.me()) })
    }
    get("user/follow_state") { c -> s.ids(c.str("user_ids")).mapNotNull { s.users[it] }.map { s.followItem(c.me(), it) } }
    post("user/update") { c ->
        val u = c.me().takeIf { it.id == c.str("user_id") } ?: fail(4003, "Not your profile")
        c.opt("name")?.let { u.name = it }
        // The avatar is an upload answer as JSON ({sign, body, filetype}): body names the stored file.
        c.opt("avatar")?.let { a ->
            u.avatar = if (a.startsWith("{")) s.root + "files/" + (s.json.fromJson(a) as Map<*, *>)["body"] else a
        }
        c.opt("mobile")?.let { u.mobile = it }
        c.opt("email")?.let { u.email = it }
        c.int("gender")?.let { if (u.gender != 0 && u.gender != it) u.modifiedGender = 1; u.gender = it }
        c.int("birthyear")?.let { if (u.birthyear != null && u.birthyear != it) u.modifiedBirthyear = 1; u.birthyear = it }
        c.opt("favour_game")?.let { u.favourGame = it }
        c.opt("personalized_signature")?.let { u.signature = it }
        c.params["photos"]?.let { u.photos = s.ids(it) }
        s.userJson(u, u)
    }
    get("user/search") { c ->
        val me = c.me()
        val key = c.str("keyword").trim()
        val found = s.users.values.filter { it !== me && it.name.isNotBlank() && (it.id == key || it.name.contains(key, true)) }
        // Search pages go by number (p_index): the app sends the first page's cursor back with every later page.
        val p = c.opt("page")?.let { s.json.fromJson(it) } as Map<String, Any?>? ?: emptyMap()
        val (part, page) = s.paged(found, null, (p["p_index"] as Number?)?.toInt(), (p["p_size"] as Number?)?.toInt()) { it.id }
        mapOf("users" to part.map { s.userJson(it, me) }, "page" to page)
    }

    // ---- follows: type 2 those the user follows, 1 the followers, 0 both (mutual first) ----
    get("user/follow_num") { c -> mapOf("following_amount" to c.me().following.size, "follower_amount" to s.followers(c.me()).size) }
    get("user/follow_list") { c ->
        val me = c.me()
        val list = when (c.int("type")) {
            2 -> me.following.map { s.users[it]!! }
            1 -> s.followers(me)
            else -> (me.following.map { s.users[it]!! } + s.followers(me)).distinct().sortedBy { -s.friendType(me, it) }
        }
        val (part, page) = s.paged(list, c.opt("page")) { it.id }
        mapOf("users" to part.map { s.userJson(it, me) }, "page" to page)
    }
    post("user/follow") { c ->
        val u = s.user(c.str("user_id"))
        if (u === c.me()) fail(4000, "You can't follow yourself")
        if (!c.me().following.add(u.id)) fail(7001, "Already followed")
        null
    }
    post("user/unfollow") { c -> c.me().following.remove(s.user(c.str("user_id")).id).let { null } }
    post("user/never_match") { c -> c.me().neverMatch.add(s.user(c.str("user_id")).id).let { null } }
    post("user/mute") { c -> c.me().muted.add(s.user(c.str("user_id")).id).let { null } }
    post("user/unmute") { c -> c.me().muted.remove(s.user(c.str("user_id")).id).let { null } }

    // ---- black list ----
    get("blacklist") { c ->
        val (part, page) = s.paged(c.me().blacklist.toList(), c.opt("page")) { it }
        mapOf("users" to part.map { s.users[it]!! }.map {
            mapOf("id" to it.id, "name" to it.name, "avatar" to it.avatar, "gender" to it.gender.toString(), "jalnolia_accid" to it.accid)
        }, "page" to page)
    }
    // The IM service's black list follows (the app only reads it there).
    post("blacklist/add") { c ->
        val u = s.user(c.str("user_id"))
        c.me().blacklist.add(u.id)
        ImServer.blackList(c.me().accid, u.accid, true).let { null }
    }
    post("blacklist/remove") { c ->
        val u = s.user(c.str("user_id"))
        c.me().blacklist.remove(u.id)
        ImServer.blackList(c.me().accid, u.accid, false).let { null }
    }
    post("report") { c ->
        s.reports.add(mapOf("reporter" to c.me().id) + listOf("target_type", "target_id", "report_type", "content", "photos")
            .associateWith { c.params[it] })
        null
    }

    // ---- tags ----
    get("user/tags") { c -> s.userTags(s.user(c.str("user_id")), c.me()).filter { it["amount"] != 0 } }
    get("user/available_tags") { c ->
        s.userTags(s.user(c.str("user_id")), c.me()).filter { t -> c.int("dimension")?.let { it == t["dimension"] } ?: true }
            .groupBy { it["dimension"] }.map { (d, tags) -> mapOf("dimension" to d, "tags" to tags) }
    }
    post("user/tagging") { c ->
        s.tagging[c.me().id to s.user(c.str("user_id")).id] = s.ids(c.str("tag_ids")).toSet()
        null
    }

    // ---- games ----
    get("game/favour_list") { s.games.values.map { mapOf("name" to it["code"], "display_name" to it["display_name"], "icon" to it["icon"]) } }
    get("game/bind_info") { c -> s.gameBinds(c.opt("user_id")?.let { s.user(it) } ?: c.me(), c.me()) }
    get("game/account") { c -> s.gameBind(c.me(), s.games[c.str("game_code")] ?: fail(4004, "No such game"), c.me()) }
    post("game/unbind") { c ->
        val g = s.games.values.firstOrNull { it["id"] == c.str("game_id") } ?: fail(4004, "No such game")
        c.me().bindings.remove(g["code"]).let { null }
    }
}
