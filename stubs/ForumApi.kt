// Stand-in for the app's backend server, for tests and local runs: forums, posts, comments,
// gifts (乐币), post and comment moderation, reports and the forum rankings.
package stubs

import java.time.LocalDateTime
import kotlin.math.abs

object ForumApi : StubModule {
    const val PAGE = 20
    const val GIFT_MAX_SINGLE = 10
    const val GIFT_DAILY_LIMIT = 50
    val GIFT_QUICK = listOf(1, 2, 5, 10)
    /** Everything an admin may do (api/user/myPermissions). */
    val ADMIN_PERMS = listOf(
        "post_delete", "post_top", "post_digest", "post_lock", "post_announce", "post_verified", "post_restore",
        "post_move", "comment_delete", "comment_restore", "gift_manage",
    )
    val REPORT_TYPES = setOf("political", "spam", "porn", "abuse", "irrelevant", "other", "user")

    private val st get() = StubServer.state
    private val c get() = StubServer.state.content

    override fun seed(s: State) {
        val now = LocalDateTime.now()
        val ago = { hours: Long -> timeStr(now.minusHours(hours)) }
        val img = { name: String -> s.putFile(name, "image/png", StubImages.png) }
        val k = s.content

        k.forums += Forum(1, 0, "综合讨论", "💬", "emoji", "#FF6A00", "什么都可以聊的地方", "综合",
            "1. 友善交流，禁止人身攻击\n2. 禁止发布广告").apply {
            moderators += 1; tags += listOf(Tag(1, "闲聊"), Tag(2, "求助"), Tag(3, "分享")); viewCount = 1280
        }
        k.forums += Forum(2, 0, "游戏交流", "🎮", "emoji", "#2196F3", "游戏攻略与心得", "游戏").apply {
            moderators += 2; tags += listOf(Tag(4, "攻略"), Tag(5, "讨论")); viewCount = 860
        }
        k.forums += Forum(3, 0, "摄影分享", img("forum_photo.png"), "image", "#4CAF50", "晒出你的作品", "兴趣").apply {
            tags += Tag(6, "作品"); viewCount = 420
        }

        val i1 = img("post_3_1.png")
        val i2 = img("post_3_2.png")
        fun post(pid: Int, fid: Int, uid: Int, title: String, content: String, hours: Long, tag: Int = 0) =
            Post(pid, fid, uid, title, content, ago(hours)).also { it.tagId = tag; k.posts += it }
        post(1, 1, 1, "论坛公告：社区规范", "请大家遵守社区规范，友善交流。", 240).isAnnounce = 1
        post(2, 1, 1, "新人必读：如何发帖", "发帖前请先选择合适的版块和标签。", 200).isTop = 1
        post(3, 1, 2, "周末去西湖拍的照片", "今天天气很好，拍了几张照片。\n[img]$i1[/img]\n[img]$i2[/img]", 48, 3).apply {
            images = mutableListOf(i1, i2); views = 156; likes += listOf(1, 3, 4)
        }
        post(4, 1, 3, "有人用过文件管家吗？", "想找一个好用的文件管理器，求推荐。", 30, 2).views = 40
        post(5, 1, 4, "大家好，我是新人", "刚注册，请多关照！", 20, 1).isUserTop = 1
        post(6, 1, 2, "摄影入门心得", "<p>多拍、多看、多思考。</p>", 12, 3).isDigest = 1
        post(7, 2, 3, "推荐几款单机游戏", "星际远征和方块消消乐都不错。", 10, 5)
        post(8, 2, 4, "一条被删除的帖子", "这条帖子违反了版规。", 8).isDeleted = true
        post(9, 2, 1, "版本更新讨论", "新版本的问题请在这里反馈。", 6, 5).isLocked = 1
        val i3 = img("post_10.png")
        post(10, 3, 2, "夕阳", "[img]$i3[/img]", 4, 6).images = mutableListOf(i3)

        fun comment(cid: Int, pid: Int, uid: Int, text: String, hours: Long, parent: Int = 0) =
            Comment(cid, pid, uid, text, parent, k.comment(parent)?.uid ?: 0, ago(hours)).also { k.comments += it }
        comment(1, 3, 3, "拍得真好！", 47)
        comment(2, 3, 4, "请问用的什么相机？", 46)
        comment(3, 3, 2, "用的是微单\n[img]${img("comment_3.png")}[/img]", 45, parent = 2)
        comment(4, 3, 1, "精选作品，欢迎大家多多交流。", 44).isTop = 1
        comment(5, 3, 3, "广告内容", 43).isDeleted = true
        comment(6, 4, 2, "推荐看看游戏中心里的文件管家。", 29)
        comment(7, 4, 4, "同求", 28)
        comment(8, 4, 1, "已转到求助标签。", 27)
        comment(9, 1, 4, "收到", 26)
        comment(10, 5, 3, "欢迎欢迎", 19)
        comment(11, 5, 4, "谢谢！", 18, parent = 10)
        comment(12, 9, 2, "更新后闪退了。", 5)

        fun gift(id: Int, from: Int, pid: Int, cid: Int, amount: Int, reason: String, hours: Long) {
            val cm = k.comment(cid)
            val to = cm?.uid ?: k.post(pid)!!.uid
            k.gifts += Gift(id, from, to, if (cm != null) 1 else 2, pid, cid, amount, 1, reason, ago(hours))
            if (cm != null) cm.giftTotal += amount else k.post(pid)!!.giftTotal += amount
        }
        gift(1, 1, 3, 0, 10, "优秀作品", 40)
        gift(2, 1, 3, 1, 5, "说得好", 40)
        gift(3, 2, 3, 1, 2, "谢谢支持", 39)

        k.favorites += listOf(2 to 7, 2 to 2, 4 to 3)
        k.banners += Banner(1, 0, "社区规范更新", img("banner_1.png"), 1)
        k.banners += Banner(2, 0, "摄影作品征集", img("banner_2.png"), 3)

        s.signs += listOf(1L, 2L).map { SignRecord(1, 1, today().minusDays(it)) }
        s.signs += SignRecord(3, 1, today().minusDays(1))
        s.signs += (1L..4L).map { SignRecord(4, 1, today().minusDays(it)) }
    }

    override fun routes(r: Router) {
        // ---------- forums ----------
        r.get("api/forum/list") { mapOf("flat" to c.forums.map { forumJson(it) }) }
        r.get("api/forum/tags") { req -> mapOf("list" to forumOf(req).tags.map { mapOf("id" to it.id, "name" to it.name) }) }
        r.get("api/forum/banners") { req ->
            mapOf("list" to c.banners.filter { it.fid == req.int("fid") }
                .map { mapOf("title" to it.title, "image" to it.image, "target_pid" to it.targetPid) })
        }
        r.get("api/forum/detail") { req ->
            val f = forumOf(req)
            val page = req.int("page", 1)
            if (page == 1) f.viewCount++
            val inForum = c.posts.filter { visible(it) && it.fid == f.fid }
            // Site-wide announcements and this forum's pinned posts come with every page.
            val pinned = c.posts.filter { visible(it) && it.isAnnounce == 1 }.sortedByDescending { it.pid } +
                inForum.filter { it.isTop == 1 && it.isAnnounce == 0 }.sortedByDescending { it.pid }
            val tagId = req.int("tag_id")
            val normal = sorted(inForum.filter { it.isAnnounce == 0 && it.isTop == 0 && (tagId == 0 || it.tagId == tagId) }, req.str("sort", "reply"))
            val forum = forumJson(f)
            mapOf("forum" to forum, "moderators" to forum["moderators"], "total" to inForum.size,
                "list" to (pinned + pageOf(normal, page, PAGE)).map { st.postItem(it) })
        }

        // ---------- posts ----------
        r.get("api/post/list") { req ->
            val fid = req.int("fid")
            val all = sorted(c.posts.filter { visible(it) && (fid == 0 || it.fid == fid) }, req.str("sort", "new"))
            mapOf("total" to all.size, "posts" to pageOf(all, req.int("page", 1), PAGE).map { st.postItem(it) })
        }
        r.get("api/post/detail") { req ->
            val p = postOf(req)
            val me = req.user
            if (p.audit != 1 && me?.uid != p.uid && (me == null || !canManage(me, p))) fail("帖子审核中")
            p.views++
            val author = st.user(p.uid)
            val forumName = c.forum(p.fid)?.name ?: ""
            val liked = me != null && me.uid in p.likes
            val favorited = me != null && (me.uid to p.pid) in c.favorites
            st.postItem(p) + linkedMapOf(
                "uid" to p.uid, "nickname" to (author?.nickname ?: ""), "avatar" to (author?.avatar ?: ""),
                "forum" to mapOf("fid" to p.fid, "name" to forumName),
                "liked" to liked, "is_liked" to liked, "favorited" to favorited, "is_favorited" to favorited,
                "is_locked" to p.isLocked, "is_deleted" to if (p.isDeleted) 1 else 0,
                "can_manage" to (me != null && canManage(me, p)),
            )
        }
        r.post("api/post/create") { req ->
            val me = req.me()
            val f = c.forum(req.int("fid")) ?: fail("请选择版块")
            val p = Post(st.newId(), f.fid, me.uid, "", "")
            fill(req, p)
            p.replyOrder = c.tick()
            c.posts += p
            notifyMentions(me, p, emptyList())
            GrowthApi.claimTasks(st, me)
            ok(mapOf("pid" to p.pid), "发布成功")
        }
        r.post("api/post/edit") { req ->
            val (me, p) = managed(req, allowAuthor = true)
            req.int("fid").takeIf { it > 0 }?.let { p.fid = (c.forum(it) ?: fail("版块不存在")).fid }
            val before = p.mentionUids.toList()
            fill(req, p)
            notifyMentions(me, p, before)
            ok(mapOf("pid" to p.pid), "修改成功")
        }
        r.post("api/post/toggleLike") { req ->
            val me = req.me()
            val p = postOf(req, deleted = false)
            if (!p.likes.remove(me.uid)) p.likes += me.uid
            mapOf("is_liked" to (me.uid in p.likes), "likes" to p.likes.size)
        }
        r.post("api/post/toggleFavorite") { req ->
            val me = req.me()
            val p = postOf(req, deleted = false)
            val key = me.uid to p.pid
            if (!c.favorites.remove(key)) c.favorites += key
            mapOf("is_favorited" to (key in c.favorites))
        }

        // ---------- comments ----------
        r.get("api/post/comments") { req ->
            val p = postOf(req)
            val me = req.user
            // Deleted comments stay visible (is_deleted 1) to their writer and the managers, who may restore them.
            val all = c.comments.filter { it.pid == p.pid && (!it.isDeleted || me != null && (me.uid == it.uid || canManage(me, p))) }
                .sortedWith(compareByDescending<Comment> { it.isTop }.thenBy { it.cid })
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("size", PAGE)).map { commentItem(it) })
        }
        r.post("api/post/addComment") { req ->
            val me = req.me()
            val p = postOf(req, deleted = false)
            if (p.isLocked == 1) fail("帖子已锁定，无法评论")
            val text = req.str("content").trim()
            if (text.isEmpty()) fail("评论内容不能为空")
            val parent = req.int("parent_id").takeIf { it > 0 }?.let { id ->
                c.comment(id)?.takeIf { it.pid == p.pid && !it.isDeleted } ?: fail("回复的评论不存在")
            }
            val cm = Comment(st.newId(), p.pid, me.uid, text, parent?.cid ?: 0, parent?.uid ?: 0)
            cm.mentionUids = intList(req, "mention_uids").filter { st.user(it) != null }.distinct().toMutableList()
            c.comments += cm
            p.replyOrder = c.tick()
            notifyComment(me, p, cm, parent)
            GrowthApi.claimTasks(st, me)
            ok(mapOf("cid" to cm.cid), "评论成功")
        }
        r.post("api/post/deleteComment") { req ->
            val (me, cm) = ownComment(req, deleted = false)
            cm.isDeleted = true
            if (me.uid != cm.uid) st.systemMessage(cm.uid, "你的评论已被删除" + req.str("reason").let { if (it.isEmpty()) "" else "，原因：$it" })
            ok(null, "删除成功")
        }
        r.post("api/admin/commentRestore") { req ->
            ownComment(req, deleted = true).second.isDeleted = false
            ok(null, "恢复成功")
        }
        r.post("api/admin/commentTop") { req ->
            val me = req.me()
            val cm = c.comment(req.int("cid"))?.takeIf { !it.isDeleted } ?: fail("评论不存在")
            val p = c.post(cm.pid) ?: fail("帖子不存在")
            if (me.uid != p.uid && !canManage(me, p)) fail("没有权限")
            cm.isTop = bit(req, "is_top")
            mapOf("is_top" to cm.isTop)
        }

        // ---------- gifts ----------
        r.get("api/comment/giftConfig") { req ->
            val me = req.me()
            mapOf("max_single" to GIFT_MAX_SINGLE, "allow_custom" to true, "has_deduct" to ("gift_manage" in perms(me)),
                "today_remain" to todayRemain(me), "quick_amounts" to GIFT_QUICK)
        }
        r.post("api/comment/gift") { req ->
            val me = req.me()
            val p = postOf(req, deleted = false)
            val cm = if (req.int("target_type", 2) == 1) {
                c.comment(req.int("cid"))?.takeIf { it.pid == p.pid && !it.isDeleted } ?: fail("评论不存在")
            } else null
            val receiver = st.user(cm?.uid ?: p.uid) ?: fail("用户不存在")
            if (receiver.uid == me.uid) fail("不能给自己送乐币")
            val amount = req.int("amount")
            val n = abs(amount)
            if (n == 0) fail("请输入数量")
            if (n > GIFT_MAX_SINGLE) fail("单次最多${GIFT_MAX_SINGLE}乐币")
            val reason = req.str("reason").trim()
            if (amount < 0) {
                if ("gift_manage" !in perms(me)) fail("没有扣除权限")
                st.addPoint(receiver, -n, "被扣除乐币")
            } else {
                val remain = todayRemain(me)
                if (remain in 0 until n) fail("今日还可赠送${remain}乐币")
                if (me.point < n) fail("乐币不足")
                st.addPoint(me, -n, "赠送乐币给${receiver.nickname}")
                st.addPoint(receiver, n, "收到${me.nickname}赠送的乐币")
            }
            val signed = if (amount < 0) -n else n
            if (cm != null) cm.giftTotal += signed else p.giftTotal += signed
            c.gifts += Gift(st.newId(), me.uid, receiver.uid, if (cm != null) 1 else 2, p.pid, cm?.cid ?: 0, n, if (amount < 0) 2 else 1, reason)
            st.addMessage(Message(st.newId(), receiver.uid, me.uid, "gift", reason, pid = p.pid, cid = cm?.cid ?: 0,
                giftAmount = n, isDeduct = amount < 0, postTitle = p.title, forumName = c.forum(p.fid)?.name ?: ""))
            ok(mapOf("gift_total" to (cm?.giftTotal ?: p.giftTotal)), if (amount < 0) "扣除成功" else "赠送成功")
        }
        r.get("api/comment/giftList") { req ->
            val list = if (req.int("target_type", 2) == 1) c.gifts.filter { it.targetType == 1 && it.cid == req.int("cid") }
            else c.gifts.filter { it.targetType == 2 && it.pid == req.int("pid") }
            mapOf("total" to list.size, "list" to list.reversed().map { giftJson(it) })
        }

        // ---------- post moderation ----------
        r.get("api/user/myPermissions") { req -> perms(req.user) }
        r.post("api/post/setTop") { req -> managed(req).second.let { it.isTop = bit(req, "is_top"); mapOf("is_top" to it.isTop) } }
        r.post("api/post/setAnnounce") { req -> managed(req).second.let { it.isAnnounce = bit(req, "is_announce"); mapOf("is_announce" to it.isAnnounce) } }
        r.post("api/post/setDigest") { req -> managed(req).second.let { it.isDigest = bit(req, "is_digest"); mapOf("is_digest" to it.isDigest) } }
        r.post("api/post/setLock") { req ->
            managed(req, allowAuthor = true).second.let { it.isLocked = bit(req, "is_locked"); mapOf("is_locked" to it.isLocked) }
        }
        r.post("api/post/setVerified") { req ->
            // The author may ask for verification; only managers may take it away.
            val on = bit(req, "is_verified")
            managed(req, allowAuthor = on == 1).second.let { it.isVerified = on; mapOf("is_verified" to on) }
        }
        r.post("api/user/toggleUserTop") { req ->
            val me = req.me()
            val p = postOf(req, deleted = false)
            if (p.uid != me.uid) fail("只能置顶自己的帖子")
            p.isUserTop = 1 - p.isUserTop
            mapOf("is_user_top" to p.isUserTop)
        }
        r.post("api/post/delete") { req ->
            val (me, p) = managed(req, allowAuthor = true)
            p.isDeleted = true
            if (me.uid != p.uid) st.systemMessage(p.uid, "你的帖子《${p.title}》已被删除，原因：${req.str("reason")}")
            ok(null, "删除成功")
        }
        r.post("api/post/restore") { req ->
            managed(req, deleted = true).second.isDeleted = false
            ok(null, "恢复成功")
        }
        r.post("api/admin/postMove") { req ->
            val p = managed(req, allowAuthor = true).second
            val f = c.forum(req.int("fid")) ?: fail("版块不存在")
            if (f.fid == p.fid) fail("帖子已在该版块")
            p.fid = f.fid
            if (f.tags.none { it.id == p.tagId }) p.tagId = 0
            ok(mapOf("fid" to f.fid), "移动成功")
        }

        // ---------- reports ----------
        r.post("api/report/submit") { req ->
            val me = req.me()
            val type = req.str("type")
            val id = req.int("target_id")
            val exists = when (type) {
                "post" -> c.post(id) != null
                "comment" -> c.comment(id) != null
                "user" -> st.user(id) != null
                "image" -> id > 0
                else -> false
            }
            if (!exists) fail("举报对象不存在")
            val reportType = req.str("report_type")
            if (reportType !in REPORT_TYPES) fail("举报类型无效")
            val reason = req.str("reason").trim()
            if (reason.isEmpty()) fail("请填写举报理由")
            c.reports += Report(st.newId(), me.uid, type, id, reportType, reason)
            ok(null, "举报成功")
        }

        // ---------- rankings ----------
        r.get("api/rank/experts") { req ->
            val fid = req.int("fid")
            fun inForum(pid: Int) = c.post(pid)?.let { fid == 0 || it.fid == fid } ?: false
            ranked(req, "score") { u ->
                3 * c.posts.count { it.uid == u.uid && visible(it) && (fid == 0 || it.fid == fid) } +
                    c.comments.count { it.uid == u.uid && !it.isDeleted && inForum(it.pid) }
            }
        }
        r.get("api/rank/signs") { req ->
            val fid = req.int("fid")
            ranked(req, "days") { u -> st.signs.filter { it.uid == u.uid && (fid == 0 || it.fid == fid) }.map { it.date }.distinct().size }
        }
    }

    fun perms(u: User?): List<String> = if (u?.isAdmin == true) ADMIN_PERMS else emptyList()

    /** Admins everywhere, moderators in their forum. */
    fun canManage(u: User, p: Post) = u.isAdmin || u.uid in (c.forum(p.fid)?.moderators ?: emptySet<Int>())

    private fun visible(p: Post) = !p.isDeleted && p.audit == 1

    private fun bit(req: Req, name: String) = if (req.int(name) == 1) 1 else 0

    private fun forumOf(req: Req) = c.forum(req.int("fid")) ?: fail("版块不存在")

    /** The post named by `pid`; with [deleted] given, it must be in that state. */
    private fun postOf(req: Req, deleted: Boolean? = null): Post {
        val p = c.post(req.int("pid")) ?: fail("帖子不存在")
        if (deleted != null && p.isDeleted != deleted) fail(if (deleted) "帖子未被删除" else "帖子已删除")
        return p
    }

    /** The logged-in user and the post, when that user may manage it (or wrote it and [allowAuthor]). */
    private fun managed(req: Req, allowAuthor: Boolean = false, deleted: Boolean = false): Pair<User, Post> {
        val me = req.me()
        val p = postOf(req, deleted)
        if (!canManage(me, p) && !(allowAuthor && p.uid == me.uid)) fail("没有权限")
        return me to p
    }

    /** The comment named by `cid`, when the logged-in user wrote it or manages its post. */
    private fun ownComment(req: Req, deleted: Boolean): Pair<User, Comment> {
        val me = req.me()
        val cm = c.comment(req.int("cid")) ?: fail("评论不存在")
        if (cm.isDeleted != deleted) fail(if (deleted) "评论未被删除" else "评论已删除")
        val p = c.post(cm.pid) ?: fail("帖子不存在")
        if (me.uid != cm.uid && !canManage(me, p)) fail("没有权限")
        return me to cm
    }

    private fun sorted(posts: List<Post>, sort: String): List<Post> = when (sort) {
        "new" -> posts.sortedByDescending { it.pid }
        "digest" -> posts.filter { it.isDigest == 1 }.sortedByDescending { it.pid }
        else -> posts.sortedByDescending { it.replyOrder }
    }

    private fun todayRemain(u: User): Int = if (u.isAdmin) -1 else GIFT_DAILY_LIMIT -
        c.gifts.filter { it.fromUid == u.uid && it.type == 1 && it.createTime.startsWith(today().toString()) }.sumOf { it.amount }

    /** Title, content, images, tag, mentions and related posts, as post/create and post/edit send them. */
    private fun fill(req: Req, p: Post) {
        val title = req.str("title").trim()
        if (title.isEmpty()) fail("请输入标题")
        val content = req.str("content")
        val images = jsonList(req, "images").mapNotNull { it?.toString()?.trim()?.takeIf { s -> s.isNotEmpty() } }
        if (content.isBlank() && images.isEmpty()) fail("请输入内容")
        if (images.size > 9) fail("最多9张图片")
        val tagId = req.int("tag_id")
        if (tagId != 0 && c.forum(p.fid)?.tags?.none { it.id == tagId } != false) fail("标签不存在")
        p.title = title
        p.content = content
        p.images = images.toMutableList()
        p.tagId = tagId
        p.mentionUids = intList(req, "mention_uids").filter { st.user(it) != null }.distinct().toMutableList()
        p.relatePids = intList(req, "relate_pids").filter { it != p.pid && c.post(it) != null }.distinct().take(5).toMutableList()
    }

    /** A list sent as a JSON array or as a string holding one ("" = empty). */
    private fun jsonList(req: Req, name: String): List<Any?> = when (val v = req.params[name]) {
        is List<*> -> v
        is String -> if (v.isBlank()) emptyList()
        else runCatching { StubServer.gson.fromJson(v, List::class.java) as List<Any?> }.getOrElse { fail("${name}格式错误") }
        else -> emptyList()
    }

    private fun intList(req: Req, name: String) = jsonList(req, name).mapNotNull { (it as? Number)?.toInt() ?: it?.toString()?.toIntOrNull() }

    private fun notifyMentions(me: User, p: Post, before: List<Int>) {
        for (uid in p.mentionUids) if (uid != me.uid && uid !in before) {
            st.addMessage(Message(st.newId(), uid, me.uid, "mention", "在帖子中提到了你：${p.title}", pid = p.pid,
                postTitle = p.title, forumName = c.forum(p.fid)?.name ?: ""))
        }
    }

    /** Tells the post author, the replied-to writer and the mentioned users (each once, never the writer). */
    private fun notifyComment(me: User, p: Post, cm: Comment, parent: Comment?) {
        val floor = c.comments.filter { it.pid == p.pid }.sortedBy { it.cid }.indexOf(cm) + 1
        val sent = mutableSetOf(me.uid)
        fun send(to: Int, type: String) {
            if (sent.add(to)) st.addMessage(Message(st.newId(), to, me.uid, type, cm.content, pid = p.pid, cid = cm.cid, floor = floor,
                replyContent = parent?.content ?: "", replyNickname = parent?.let { st.user(it.uid)?.nickname } ?: "",
                postTitle = p.title, forumName = c.forum(p.fid)?.name ?: ""))
        }
        parent?.let { send(it.uid, "reply") }
        send(p.uid, "reply")
        cm.mentionUids.forEach { send(it, "mention") }
    }

    private fun forumJson(f: Forum): Map<String, Any?> {
        val live = c.posts.filter { visible(it) && it.fid == f.fid }
        return linkedMapOf(
            "fid" to f.fid, "parent_id" to f.parentId, "name" to f.name, "icon" to f.icon, "icon_type" to f.iconType,
            "color" to f.color, "description" to f.description, "category" to f.category, "rules" to f.rules,
            "view_count" to f.viewCount, "post_count" to live.size,
            "badge" to live.count { it.createTime.startsWith(today().toString()) },
            "tags" to f.tags.map { mapOf("id" to it.id, "name" to it.name) },
            "moderators" to f.moderators.sorted().mapNotNull { st.user(it) }
                .map { mapOf("uid" to it.uid, "nickname" to it.nickname, "avatar" to it.avatar) },
        )
    }

    private fun commentItem(cm: Comment): Map<String, Any?> {
        val u = st.user(cm.uid)
        val parent = c.comment(cm.parentId)
        return linkedMapOf(
            "cid" to cm.cid, "pid" to cm.pid, "uid" to cm.uid,
            "nickname" to (u?.nickname ?: ""), "avatar" to (u?.avatar ?: ""), "author" to u?.let { st.authorJson(it) },
            "content" to cm.content, "create_time" to cm.createTime,
            "is_top" to cm.isTop, "is_deleted" to if (cm.isDeleted) 1 else 0,
            "parent_id" to cm.parentId, "reply_to" to cm.replyTo,
            "reply_to_nickname" to (parent?.let { st.user(it.uid)?.nickname } ?: ""),
            "reply_to_content" to (parent?.let { if (it.isDeleted) "该评论已删除" else it.content.replace(Regex("\\[img].*?\\[/img]|<[^>]*>"), "").trim() } ?: ""),
            "gift_total" to cm.giftTotal,
            "gifts" to c.gifts.filter { it.targetType == 1 && it.cid == cm.cid }.reversed().map { giftJson(it) },
        )
    }

    private fun giftJson(g: Gift): Map<String, Any?> {
        val from = st.user(g.fromUid)
        return linkedMapOf(
            "id" to g.id, "from_uid" to g.fromUid, "from_nickname" to (from?.nickname ?: ""), "from_avatar" to (from?.avatar ?: ""),
            "from_level" to Levels.levelOf(from?.exp ?: 0), "amount" to g.amount, "type" to g.type, "reason" to g.reason,
            "create_time" to g.createTime,
        )
    }

    /** Users with a positive value, highest first (smaller uid first on ties), and the caller's own place. */
    private fun ranked(req: Req, key: String, value: (User) -> Int): Map<String, Any?> {
        val all = st.users.map { it to value(it) }
        val list = all.filter { it.second > 0 }.sortedWith(compareByDescending<Pair<User, Int>> { it.second }.thenBy { it.first.uid })
        val me = req.user
        return mapOf(
            "list" to list.take(req.int("limit", 50).takeIf { it > 0 } ?: 50).mapIndexed { i, (u, v) ->
                mapOf("rank" to i + 1, "uid" to u.uid, "nickname" to u.nickname, "avatar" to u.avatar, key to v)
            },
            "my" to me?.let { m -> mapOf("rank" to list.indexOfFirst { it.first.uid == m.uid } + 1, key to value(m)) },
        )
    }
}
