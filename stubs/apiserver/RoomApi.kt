// Stands in for the app's API server: its topic and room endpoints (topics with their conditions, room lists
// with option filters, create, enter, exit, match, lock, start game and the team, kick, modify, follow teammates).
package apiserver

internal fun ApiServer.roomRoutes() {
    val s = store

    fun needsBind(u: User, topic: Map<String, Any?>) = s.gameOf(topic)?.let { it["need_bind"] == 1 && it["code"] !in u.bindings } == true
    fun owned(c: Call) = s.room(c.str("room_id")).also { if (it.owner !== c.me()) fail(4003, "Only the room owner can do this") }
    fun joined(c: Call) = s.room(c.str("room_id")).also { if (c.me().id !in it.members) fail(4003, "You are not in this room") }
    // Rooms a user can be matched into: public, unlocked, not playing, with a free seat, and nobody the user avoids.
    fun open(r: Room, u: User) = r.private == 0 && r.lock == 0 && r.status == 0 && r.members.size < s.size(r) &&
        u.id !in r.kicked && r.members.keys.none { it in u.neverMatch || it in u.blacklist }
    fun inTopic(c: Call) = s.topic(c.str("topic_id")).let { t -> s.rooms.values.filter { it.topic === t }.reversed() }

    get("topic/list") { c -> s.topics.map { s.topicFor(it, c.user) } }

    get("room/list") { c ->
        val wanted = s.options(c.opt("options"))
        val (part, page) = s.paged(inTopic(c).filter { it.private == 0 && s.fits(it, wanted) }, c.opt("page")) { it.id }
        mapOf("rooms" to part.map(s::roomJson), "page" to page)
    }
    get("room/match_list") { c ->
        val wanted = s.options(c.opt("options"))
        val (part, page) = s.paged(inTopic(c).filter { open(it, c.me()) && s.fits(it, wanted) }, c.opt("cursor"), c.int("p_index"), 20) { it.id }
        mapOf("rooms" to part.map(s::roomJson), "page" to page)
    }
    post("room/match") { c ->
        val me = c.me()
        val wanted = s.options(c.opt("options"))
        if (needsBind(me, s.topic(c.str("topic_id")))) fail(5009, "Bind your game account first")
        val r = inTopic(c).filter { s.fits(it, wanted) && (me.id in it.members || open(it, me)) }
            .maxByOrNull { if (me.id in it.members) Int.MAX_VALUE else it.members.size } ?: fail(5005, "No room matched")
        s.join(me, r)
        s.roomInfo(r, me)
    }
    post("room/create") { c ->
        val topic = s.topic(c.str("topic_id"))
        s.roomInfo(s.createRoom(c.me(), topic, s.options(c.str("options")), c.str("name"), 0), c.me())
    }
    post("room/modify") { c ->
        val r = owned(c)
        c.int("size")?.let { r.size = it }
        c.opt("topic_id")?.let { r.topic = s.topic(it) }
        c.opt("options")?.let { r.options = s.options(it) }
        c.opt("name")?.let { r.name = it }
        s.notifyRoom(r, 2)
        s.roomInfo(r, c.me())
    }
    get("room/info") { c -> s.roomInfo(s.room(c.str("room_id")), c.me()) }
    // The user's own private room of a topic (for group chats), made on first use.
    get("room/vc") { c ->
        val me = c.me()
        val topic = s.topic(c.str("topic_id"))
        val r = s.rooms.values.firstOrNull { it.private == 1 && it.creator === me && it.topic === topic }
            ?.also { s.join(me, it) } ?: s.createRoom(me, topic, s.defaults(topic), "", 1)
        s.roomInfo(r, me)
    }
    get("room/conditions") { c -> s.roomConditions(s.room(c.str("room_id"))) }

    post("room/enter") { c ->
        val me = c.me()
        val r = s.room(c.str("room_id"))
        if (me.id !in r.members) {
            if (me.id in r.kicked) fail(5007, "You were removed from this room")
            if (r.lock == 1) fail(5006, "The room is locked")
            if (r.members.size >= s.size(r)) fail(5005, "The room is full")
            if (needsBind(me, r.topic)) fail(5009, "Bind your game account first")
            s.join(me, r)
        }
        s.roomInfo(r, me)
    }
    post("room/exit") { c -> s.rooms[c.str("room_id")]?.let { s.leave(c.me(), it) }.let { null } }
    post("room/lock") { c -> owned(c).lock = 1; null }
    post("room/unlock") { c -> owned(c).lock = 0; null }
    post("room/kick") { c ->
        val r = owned(c)
        val u = s.user(c.str("user_id")).takeIf { it.id in r.members && it !== c.me() } ?: fail(4000, "Not a member of this room")
        s.leave(u, r)
        r.kicked.add(u.id)
        null
    }

    // The team: the owner starts the game, members answer ready; the owner's cancel ends the team, a
    // member's cancel (wait later, exit team) only takes back the member's ready.
    post("room/start_game") { c -> owned(c).apply { status = 1; ready.clear() }.let { null } }
    post("room/ready") { c -> joined(c).apply { if (status == 1) ready.add(c.me().id) }.let(s::roomStatus) }
    post("room/cancel_team") { c ->
        val r = joined(c)
        if (r.owner === c.me()) { r.status = 0; r.ready.clear() } else r.ready.remove(c.me().id)
        s.roomStatus(r)
    }
    // Whether the server of the user's bound game account is the one of the other members who bound theirs.
    get("room/game_match") { c ->
        val me = c.me()
        val r = joined(c)
        val code = r.topic["game_code"]
        val mine = me.bindings[code]?.get("server")
        val others = r.members.keys.filter { it != me.id }.mapNotNull { s.users[it]?.bindings?.get(code)?.get("server") }
        mapOf("is_match" to if (mine == null || others.all { it == mine }) 1 else 0)
    }

    // Follows every other member of the room at once.
    post("room/follow_members") { c ->
        val me = c.me()
        val others = s.room(c.str("room_id")).members.keys.filter { it != me.id }.map { s.users[it]!! }
        others.forEach { me.following.add(it.id) }
        mapOf("users" to others.map { s.followItem(me, it) })
    }
}
