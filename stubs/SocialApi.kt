// Stand-in for the app's backend server, for tests and local runs: follows, the user's own lists
// (posts, comments, favourites, following feed), the home feed, @-mention search and messages.
package stubs

object SocialApi : StubModule {
    private val st get() = StubServer.state

    override fun seed(s: State) {
        s.messages += Message(1, 4, 0, "system", "欢迎加入论坛，完善资料可获得经验奖励")
        s.messages += Message(2, 4, 3, "mention", "@卡萝 一起来看看这个帖子")
    }

    override fun routes(r: Router) {
        // ---------- follows ----------
        r.post("api/user/follow") { req ->
            val me = req.me()
            val target = st.user(targetUid(req)) ?: fail("用户不存在")
            if (target.uid == me.uid) fail("不能关注自己")
            st.follows += me.uid to target.uid
            ok(mapOf("is_following" to true, "is_mutual" to st.isFollowing(target.uid, me.uid)), "关注成功")
        }
        r.post("api/user/unfollow") { req ->
            val me = req.me()
            st.follows -= me.uid to targetUid(req)
            ok(mapOf("is_following" to false), "已取消关注")
        }
        r.get("api/user/followers") { req -> userPage(req, followers = true) }
        r.get("api/user/following") { req -> userPage(req, followers = false) }
        r.get("api/user/searchMention") { req ->
            val me = req.user
            val kw = req.str("keyword").trim()
            val others = st.users.filter { it.uid != me?.uid }
            val found = if (kw.isEmpty()) others.sortedByDescending { me != null && st.isFollowing(me.uid, it.uid) }
            else others.filter { it.nickname.contains(kw, true) || it.username.contains(kw, true) }
            mapOf("list" to found.take(20).map {
                mapOf(
                    "uid" to it.uid, "nickname" to it.nickname, "avatar" to it.avatar, "gender" to it.gender,
                    "age" to it.age, "title_name" to it.titleName, "title_color" to it.titleColor,
                )
            })
        }

        // ---------- the user's own lists ----------
        r.get("api/user/myPosts") { req ->
            val u = listOwner(req)
            val audit = req.int("audit", 1)
            if (audit != 1 && u.uid != req.user?.uid) fail("无权查看")
            val page = req.int("page", 1)
            val mine = st.content.posts.filter { it.uid == u.uid && !it.isDeleted && it.audit == audit }.sortedByDescending { it.pid }
            val top = mine.filter { it.isUserTop == 1 }
            mapOf(
                "top_list" to if (page == 1) top.map { listItem(it) } else emptyList(),
                "list" to pageOf(mine - top.toSet(), page, req.int("pageSize", 20)).map { listItem(it) },
                "total" to mine.size,
            )
        }
        r.get("api/user/myComments") { req ->
            val u = listOwner(req)
            val all = st.content.comments.filter { it.uid == u.uid && !it.isDeleted }.sortedByDescending { it.cid }
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("pageSize", 20)).map { commentItem(it) })
        }
        r.get("api/user/myFavorites") { req ->
            val u = listOwner(req)
            val pids = st.content.favorites.filter { it.first == u.uid }.map { it.second }.reversed()
            val all = pids.mapNotNull { st.content.post(it) }.filter { !it.isDeleted }
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("pageSize", 20)).map { listItem(it) })
        }
        r.get("api/user/followingPosts") { req ->
            val me = req.me()
            val all = visiblePosts().filter { st.isFollowing(me.uid, it.uid) }
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("pageSize", 10)).map { st.postItem(it) })
        }

        // ---------- home feed ----------
        r.get("api/index/home") { req ->
            val page = req.int("page", 1)
            val all = visiblePosts()
            val announces = all.filter { it.isAnnounce == 1 }
            val rest = pageOf(all - announces.toSet(), page, req.int("pageSize", 20))
            val shown = if (page == 1) announces + rest else rest
            mapOf("total" to all.size, "posts" to shown.map { st.postItem(it) })
        }

        // ---------- messages ----------
        r.get("api/message/list") { req ->
            val me = req.me()
            val type = req.str("type")
            val all = st.messages.filter { it.toUid == me.uid && (type.isEmpty() || it.type == type) }.sortedByDescending { it.id }
            mapOf(
                "total" to all.size,
                "unread" to all.count { !it.isRead },
                "list" to pageOf(all, req.int("page", 1), req.int("pageSize", 20)).map { messageItem(it) },
            )
        }
        r.get("api/message/unread") { req ->
            val mine = st.messages.filter { it.toUid == req.me().uid && !it.isRead }
            mapOf("total" to mine.size, "by_type" to mine.groupingBy { it.type }.eachCount())
        }
        r.post("api/message/readAll") { req ->
            val mine = st.messages.filter { it.toUid == req.me().uid && !it.isRead }
            mine.forEach { it.isRead = true }
            ok(mapOf("count" to mine.size), "已全部标记为已读")
        }
    }

    /** Approved, not deleted posts, newest first. */
    fun visiblePosts(): List<Post> = st.content.posts.filter { !it.isDeleted && it.audit == 1 }.sortedByDescending { it.pid }

    /** The follow endpoints are sent `{follow_uid}` by one screen and `{uid}` by another. */
    private fun targetUid(req: Req) = if (req.has("follow_uid")) req.int("follow_uid") else req.int("uid")

    /** uid missing or 0 means the logged-in user. */
    private fun listOwner(req: Req): User {
        val uid = req.int("uid")
        return if (uid > 0) st.user(uid) ?: fail("用户不存在") else req.me()
    }

    private fun userPage(req: Req, followers: Boolean): Map<String, Any?> {
        val owner = listOwner(req)
        val viewer = req.user
        val uids = if (followers) st.follows.filter { it.second == owner.uid }.map { it.first }
        else st.follows.filter { it.first == owner.uid }.map { it.second }
        val users = uids.mapNotNull { st.user(it) }
        val page = req.int("page", 1)
        return mapOf("total" to users.size, "page" to page, "list" to pageOf(users, page, req.int("pageSize", 20)).map {
            val following = viewer != null && st.isFollowing(viewer.uid, it.uid)
            mapOf(
                "uid" to it.uid, "nickname" to it.nickname, "username" to it.username, "avatar" to it.avatar,
                "gender" to it.gender, "age" to it.age, "title_name" to it.titleName, "title_color" to it.titleColor,
                "is_following" to if (following) 1 else 0,
                "is_mutual" to if (following && st.isFollowing(it.uid, viewer!!.uid)) 1 else 0,
            )
        })
    }

    /** Post list item plus "cover" (PostRelateActivity reads it). */
    private fun listItem(p: Post): Map<String, Any?> = st.postItem(p) + ("cover" to (p.images.firstOrNull() ?: ""))

    /** Floor of a comment in its post (comments in posting order). */
    private fun floorOf(c: Comment) = st.content.comments.filter { it.pid == c.pid }.sortedBy { it.cid }.indexOf(c) + 1

    private fun commentItem(c: Comment): Map<String, Any?> {
        val u = st.user(c.uid)
        val post = st.content.post(c.pid)
        val parent = st.content.comments.firstOrNull { it.cid == c.parentId }
        val replyUser = st.user(if (c.replyTo > 0) c.replyTo else parent?.uid ?: 0)
        return linkedMapOf(
            "cid" to c.cid,
            "pid" to c.pid,
            "uid" to c.uid,
            "nickname" to (u?.nickname ?: ""),
            "username" to (u?.username ?: ""),
            "avatar" to (u?.avatar ?: ""),
            "nickname_color" to (u?.nicknameColor ?: ""),
            "medals" to (u?.let { st.shownMedals(it).map { m -> st.medalJson(m) } } ?: emptyList()),
            "ip_location" to (u?.ipLocation ?: ""),
            "ip_custom" to (u?.ipCustom ?: ""),
            "floor" to floorOf(c),
            "content" to c.content,
            "reply_content" to (parent?.content ?: ""),
            "reply_nickname" to (replyUser?.nickname ?: ""),
            "gift_amount" to Math.abs(c.giftTotal),
            "is_deduct" to (c.giftTotal < 0),
            "post_title" to (post?.title ?: ""),
            "forum_name" to (post?.let { st.content.forum(it.fid)?.name } ?: ""),
            "create_time" to c.createTime,
        )
    }

    private fun messageItem(m: Message): Map<String, Any?> {
        val from = st.user(m.fromUid)
        return linkedMapOf(
            "id" to m.id,
            "type" to m.type,
            "from_user" to from?.let { st.authorJson(it) },
            "from_name" to (from?.nickname ?: "系统通知"),
            "from_avatar" to (from?.avatar ?: ""),
            "content" to m.content,
            "pid" to m.pid,
            "cid" to m.cid,
            "floor" to m.floor,
            "reply_content" to m.replyContent,
            "reply_nickname" to m.replyNickname,
            "gift_amount" to m.giftAmount,
            "is_deduct" to if (m.isDeduct) 1 else 0,
            "post_title" to m.postTitle,
            "forum_name" to m.forumName,
            "is_read" to if (m.isRead) 1 else 0,
            "create_time" to m.createTime,
        )
    }
}
