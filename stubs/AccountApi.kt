// Stand-in for the app's backend server, for tests and local runs: accounts (login, register,
// passwords, security questions, devices, account deletion), profile editing, photos, the
// moderators' user-audit queue and appeals.
package stubs

import java.util.Base64
import kotlin.random.Random

/** A 1x1 PNG used for seeded avatars and images. */
object StubImages {
    val png: ByteArray = Base64.getDecoder()
        .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
}

/** A photo on the profile wall; status 0 waits for review, 1 shown, 2 rejected. */
class Photo(val id: Int, val uid: Int, val url: String, var status: Int = 0)

/** A change that a moderator must approve: type "nickname" / "avatar" / "photo". */
class AuditItem(
    val id: Int,
    val uid: Int,
    val type: String,
    val content: String,
    val photoId: Int = 0,
    val createTime: String = nowStr(),
) {
    var status = 0 // 0 pending, 1 approved, 2 rejected
    var reason = ""
    var auditorUid = 0
    var processTime = ""
}

class Appeal(
    val id: Int,
    val uid: Int,
    val type: String,
    val targetId: Int,
    val reason: String,
    val contact: String,
    val createTime: String = nowStr(),
) {
    var status = 0 // 0 pending, 1 accepted, 2 rejected
    var reply = ""
}

/** Account deletion request: status 2 under review, 1 approved (cooling-off). */
class LogoutApply(val uid: Int, val reason: String, var status: Int = 2, val applyTime: String = nowStr())

object AccountApi : StubModule {
    val presetQuestions = listOf(
        "您出生的城市是？", "您母亲的名字是？", "您第一只宠物的名字是？", "您小学的名字是？", "您最喜欢的电影是？", "您最好的朋友叫什么？",
    )
    const val MAX_PHOTOS = 8
    const val AUDIT_DAILY_LIMIT = 100

    private val st get() = StubServer.state

    override fun seed(s: State) {
        val avatar = s.putFile("avatar.png", "image/png", StubImages.png)
        s.users += User(1, "admin", "admin@example.com", "admin123", "管理员", avatar = avatar, point = 1000,
            contribution = 600, exp = 1200, isAdmin = true, canAudit = true, titleName = "站长", titleColor = "#E83A75",
            nicknameColor = "#E83A75", signature = "欢迎来到论坛")
        s.users += User(2, "alice", "alice@example.com", "alice123", "爱丽丝", avatar = avatar, gender = 2, age = 22,
            point = 500, contribution = 120, exp = 300, hometown = "杭州", school = "浙江大学", customTag = "摄影,旅行")
        s.users += User(3, "bob", "bob@example.com", "bob12345", "鲍勃", avatar = avatar, age = 25, point = 80,
            exp = 50, banExpire = timeStr(java.time.LocalDateTime.now().plusDays(3)))
        s.users += User(4, "carol", "carol@example.com", "carol123", "卡萝", gender = 2, point = 200, exp = 20)
        s.user(2)!!.questions += listOf(SecurityAnswer(0, "北京"), SecurityAnswer(2, "小白"))
        s.follows += listOf(2 to 1, 3 to 2, 2 to 3)
        s.photos += Photo(1, 2, s.putFile("photo1.png", "image/png", StubImages.png), status = 1)
    }

    override fun routes(r: Router) {
        // ---------- sign-in / registration ----------
        r.post("api/user/login") { req ->
            val name = req.str("username").trim()
            val pwd = req.str("password").trim()
            if (name.isEmpty() || pwd.isEmpty()) fail("请输入账号和密码")
            val u = st.userByLogin(name)
            if (u == null || u.password != pwd) fail("账号或密码错误")
            val token = st.newSession(u, req.deviceId, req.exchange.remoteAddress.address.hostAddress)
            ok(mapOf("token" to token, "user" to st.userJson(u)), "登录成功")
        }
        r.post("api/user/sendRegisterEmailCode") { req ->
            val email = req.str("email").trim()
            if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) fail("邮箱格式不正确")
            if (st.userByLogin(email) != null) fail("该邮箱已注册")
            sendCode(email)
            ok(null, "验证码已发送")
        }
        r.post("api/user/register") { req ->
            val email = req.str("email").trim()
            val pwd = req.str("password").trim()
            if (st.userByLogin(email) != null) fail("该邮箱已注册")
            if (pwd.length < 6) fail("密码至少6位")
            takeCode(email, req.str("email_code"))
            val uid = (st.users.maxOfOrNull { it.uid } ?: 0) + 1
            st.users += User(uid, "user$uid", email, pwd, email.substringBefore('@'))
            mapOf("uid" to uid)
        }

        // ---------- forgotten / changed password ----------
        r.post("api/user/forgotQuestions") { req ->
            val u = st.userByLogin(req.str("username").trim()) ?: fail("账号不存在")
            mapOf("list" to u.questions.map { presetQuestions[it.questionIndex] })
        }
        r.post("api/user/forgotReset") { req ->
            val u = st.userByLogin(req.str("username").trim()) ?: fail("账号不存在")
            val q = u.questions.getOrNull(req.int("question_index", -1)) ?: fail("请选择安全问题")
            if (q.answer != req.str("answer").trim()) fail("安全问题答案错误")
            u.password = newPassword(req.str("new_password"))
            ok(null, "密码已重置")
        }
        r.get("api/user/changePwdVerifyMethod") { req -> mapOf("method" to verifyMethod(req.me())) }
        r.post("api/user/sendChangePwdEmailCode") { req ->
            sendCode(req.me().email)
            ok(null, "验证码已发送")
        }
        r.post("api/user/changePassword") { req ->
            val me = req.me()
            if (me.password != req.str("old_password").trim()) fail("原密码错误")
            val pwd = newPassword(req.str("new_password"))
            val session = st.session(req.token)!!
            when (verifyMethod(me)) {
                "email" -> takeCode(me.email, req.str("email_code"))
                "question" -> {
                    val q = me.questions.getOrNull(req.int("question_index", -1))
                    val passed = session.questionVerified || (q != null && q.answer == req.str("answer").trim())
                    if (!passed) fail("请先验证安全问题")
                }
            }
            me.password = pwd
            session.questionVerified = false
            ok(null, "密码修改成功")
        }
        r.post("api/user/logout") { req ->
            st.sessions.removeAll { it.token == req.token && req.token.isNotEmpty() }
            ok(null, "已退出登录")
        }

        // ---------- security questions and devices ----------
        r.get("api/user/security/presetQuestions") { mapOf("list" to presetQuestions) }
        r.get("api/user/security/myQuestions") { req ->
            mapOf("list" to req.me().questions.map { mapOf("question_index" to it.questionIndex, "question" to presetQuestions[it.questionIndex]) })
        }
        r.post("api/user/security/verifyQuestion") { req ->
            val me = req.me()
            val idx = req.int("question_index", -1)
            val q = me.questions.firstOrNull { it.questionIndex == idx } ?: fail("未设置该安全问题")
            if (q.answer != req.str("answer").trim()) fail("答案错误")
            st.session(req.token)!!.questionVerified = true
            ok(null, "验证通过")
        }
        r.post("api/user/security/setQuestions") { req ->
            val me = req.me()
            if (me.questions.isNotEmpty() && !st.session(req.token)!!.questionVerified) fail("请先验证原安全问题")
            val items = req.list("questions").map { it as? Map<*, *> ?: fail("参数错误") }
            if (items.isEmpty() || items.size > 3) fail("请设置1-3个安全问题")
            val answers = items.map {
                val idx = (it["question_index"] as? Number)?.toInt() ?: (it["question_index"] as? String)?.toIntOrNull() ?: -1
                val answer = it["answer"]?.toString()?.trim() ?: ""
                if (idx !in presetQuestions.indices) fail("请选择安全问题")
                if (answer.isEmpty()) fail("请填写答案")
                SecurityAnswer(idx, answer)
            }
            if (answers.map { it.questionIndex }.toSet().size != answers.size) fail("安全问题不能重复")
            me.questions.clear()
            me.questions += answers
            ok(null, "保存成功")
        }
        r.get("api/user/security/loginDevices") { req ->
            val me = req.me()
            mapOf("list" to st.sessions.filter { it.uid == me.uid }.map {
                mapOf(
                    "id" to deviceKey(it),
                    "device_name" to "Android 设备 " + deviceKey(it).takeLast(6),
                    "ip" to it.ip,
                    "ip_location" to me.ipLocation,
                    "create_time_fmt" to it.createTime,
                    "last_active_time_fmt" to it.lastActive,
                    "is_current" to if (it.token == req.token) 1 else 0,
                )
            })
        }
        r.post("api/user/security/logoutDevice") { req ->
            val me = req.me()
            val id = req.str("device_id")
            val current = st.session(req.token)!!
            if (deviceKey(current) == id) fail("不能下线当前设备")
            if (!st.sessions.removeAll { it.uid == me.uid && deviceKey(it) == id }) fail("设备不存在")
            ok(null, "设备已下线")
        }

        // ---------- account deletion ----------
        r.get("api/user/logout/status") { req ->
            val a = st.logoutApplies[req.me().uid]
            mapOf("status" to (a?.status ?: 0), "reason" to (a?.reason ?: ""), "apply_time" to (a?.applyTime ?: ""))
        }
        r.post("api/user/logout/apply") { req ->
            val me = req.me()
            if (st.logoutApplies.containsKey(me.uid)) fail("已提交过注销申请")
            val reason = req.str("reason").ifEmpty { fail("请选择注销原因") }
            st.logoutApplies[me.uid] = LogoutApply(me.uid, reason)
            ok(null, "注销申请已提交")
        }
        r.post("api/user/logout/cancel") { req ->
            st.logoutApplies.remove(req.me().uid) ?: fail("没有注销申请")
            ok(null, "已撤销")
        }

        // ---------- profile ----------
        r.get("api/user/info") { req -> req.me().let { GrowthApi.claimTasks(st, it); st.userJson(it) } }
        r.get("api/user/profile") { req ->
            val viewer = req.user
            val uid = req.int("uid")
            val u = if (uid > 0) st.user(uid) ?: fail("用户不存在") else viewer ?: fail("请先登录", NOT_LOGGED_IN)
            if (u == viewer) GrowthApi.claimTasks(st, u)
            val user = if (u == viewer) st.userJson(u) else st.userJson(u) - "email"
            mapOf(
                "user" to user,
                "stats" to stats(u),
                "is_following" to (viewer != null && st.isFollowing(viewer.uid, u.uid)),
                "is_followed_by" to (viewer != null && st.isFollowing(u.uid, viewer.uid)),
            )
        }
        r.post("api/user/checkNickname") { req ->
            val exclude = req.int("exclude_uid")
            mapOf("exists" to nicknameTaken(req.str("nickname").trim(), exclude))
        }
        r.get("api/user/nicknameAuditStatus") { req ->
            val me = req.me()
            val pending = st.audits.lastOrNull { it.uid == me.uid && it.type == "nickname" && it.status == 0 }
            mapOf(
                "has_pending" to (pending != null),
                "pending_nickname" to (pending?.content ?: ""),
                "is_first" to st.audits.none { it.uid == me.uid && it.type == "nickname" },
            )
        }
        r.post("api/user/updateProfile") { req ->
            val me = req.me()
            val age = req.str("age").trim().let { if (it.isEmpty()) 0 else it.toIntOrNull() ?: -1 }
            if (age != 0 && age !in 1..150) fail("年龄需在1-150之间")
            val gender = req.int("gender", me.gender)
            if (gender !in 1..2) fail("性别参数错误")
            val nickname = req.str("nickname", me.nickname).trim()
            if (nickname.isEmpty()) fail("昵称不能为空")
            var pending = false
            if (nickname != me.nickname) {
                if (nicknameTaken(nickname, me.uid)) fail("昵称已被使用")
                st.audits.removeAll { it.uid == me.uid && it.type == "nickname" && it.status == 0 }
                st.audits += AuditItem(st.newId(), me.uid, "nickname", nickname)
                pending = true
            }
            me.signature = req.str("signature", me.signature)
            me.hometown = req.str("hometown", me.hometown)
            me.school = req.str("school", me.school)
            me.customTag = req.str("custom_tag", me.customTag)
            me.age = age
            me.gender = gender
            ok(mapOf("nickname_pending" to pending), if (pending) "昵称已提交审核，通过后生效" else "保存成功")
        }

        // ---------- photo wall and avatar ----------
        r.get("api/user/photos") { req ->
            val u = st.user(req.int("uid")) ?: req.me()
            val avatar = if (u.avatar.isEmpty()) emptyList() else listOf(mapOf("id" to 0, "url" to u.avatar))
            avatar + st.photos.filter { it.uid == u.uid && it.status == 1 }.map { mapOf("id" to it.id, "url" to it.url) }
        }
        r.post("api/user/saveUserPhoto") { req ->
            val me = req.me()
            val url = req.str("url").ifEmpty { fail("请先上传图片") }
            if (st.photos.count { it.uid == me.uid && it.status != 2 } >= MAX_PHOTOS) fail("最多上传${MAX_PHOTOS}张照片")
            val p = Photo(st.newId(), me.uid, url)
            st.photos += p
            st.audits += AuditItem(st.newId(), me.uid, "photo", url, photoId = p.id)
            ok(mapOf("id" to p.id), "已提交审核，通过后展示")
        }
        r.post("api/user/deleteUserPhoto") { req ->
            val me = req.me()
            val p = st.photos.firstOrNull { it.id == req.int("id") && it.uid == me.uid } ?: fail("照片不存在")
            st.photos.remove(p)
            st.audits.removeAll { it.type == "photo" && it.photoId == p.id && it.status == 0 }
            if (me.background == p.url) me.background = ""
            ok(null, "已删除")
        }
        r.post("api/user/setPhotoBackground") { req ->
            val me = req.me()
            val id = req.int("id")
            val url = if (id == 0) me.avatar else st.photos.firstOrNull { it.id == id && it.uid == me.uid && it.status == 1 }?.url
            me.background = url?.ifEmpty { null } ?: fail("照片不存在")
            me.backgroundSource = "upload"
            ok(null, "已设置为背景")
        }
        r.post("api/user/submitMediaAudit") { req ->
            val me = req.me()
            if (req.str("type") != "avatar") fail("不支持的类型")
            val url = req.str("url").ifEmpty { fail("请先选择图片") }
            st.audits.removeAll { it.uid == me.uid && it.type == "avatar" && it.status == 0 }
            st.audits += AuditItem(st.newId(), me.uid, "avatar", url)
            ok(null, "已提交审核，通过后生效")
        }

        // ---------- moderators' review of user changes ----------
        r.get("api/user-audit/stats") { req ->
            val me = auditor(req)
            val mine = st.audits.filter { it.auditorUid == me.uid && it.processTime.startsWith(today().toString()) }
            mapOf(
                "pending" to st.audits.count { it.status == 0 },
                "today_approved" to mine.count { it.status == 1 },
                "today_rejected" to mine.count { it.status == 2 },
                "daily_limit" to AUDIT_DAILY_LIMIT,
                "remaining" to maxOf(0, AUDIT_DAILY_LIMIT - mine.size),
            )
        }
        r.get("api/user-audit/pending") { req ->
            auditor(req)
            val all = st.audits.filter { it.status == 0 }
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("size", 20)).map { a ->
                val u = st.user(a.uid)
                mapOf(
                    "id" to a.id, "uid" to a.uid, "nickname" to (u?.nickname ?: ""), "avatar" to (u?.avatar ?: ""),
                    "type" to a.type, "content" to a.content, "url" to if (a.type == "nickname") "" else a.content,
                    "create_time" to a.createTime,
                )
            })
        }
        r.post("api/user-audit/approve") { req ->
            val me = auditor(req)
            val a = pendingAudit(req.int("id"), me)
            val u = st.user(a.uid) ?: fail("用户不存在")
            when (a.type) {
                "nickname" -> u.nickname = a.content
                "avatar" -> u.avatar = a.content
                "photo" -> st.photos.firstOrNull { it.id == a.photoId }?.status = 1
            }
            a.status = 1
            st.systemMessage(u.uid, "你提交的${typeName(a.type)}已通过审核")
            ok(null, "已通过")
        }
        r.post("api/user-audit/reject") { req ->
            val me = auditor(req)
            val reason = req.str("reason").trim().ifEmpty { fail("请填写拒绝原因") }
            val a = pendingAudit(req.int("id"), me)
            if (a.type == "photo") st.photos.firstOrNull { it.id == a.photoId }?.status = 2
            a.status = 2
            a.reason = reason
            st.systemMessage(a.uid, "你提交的${typeName(a.type)}未通过审核：$reason")
            ok(null, "已拒绝")
        }

        // ---------- appeals ----------
        r.post("api/appeal/submit") { req ->
            val me = req.me()
            val type = req.str("type").ifEmpty { fail("请选择申诉类型") }
            val reason = req.str("reason").trim().ifEmpty { fail("请填写申诉理由") }
            val target = req.int("target_id")
            if (type == "ban" && (me.banExpire.isEmpty() || me.banExpire < nowStr())) fail("账号未被封禁，无需申诉")
            if (st.appeals.any { it.uid == me.uid && it.type == type && it.targetId == target && it.status == 0 }) fail("已有待处理的申诉")
            val a = Appeal(st.newId(), me.uid, type, target, reason, req.str("contact").trim())
            st.appeals += a
            ok(mapOf("id" to a.id), "申诉已提交")
        }
        r.get("api/appeal/list") { req ->
            val me = req.me()
            val all = st.appeals.filter { it.uid == me.uid }.reversed()
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("pageSize", 20)).map {
                mapOf(
                    "id" to it.id, "type" to it.type, "target_id" to it.targetId, "reason" to it.reason,
                    "contact" to it.contact, "status" to it.status, "reply" to it.reply, "create_time" to it.createTime,
                )
            })
        }
    }

    /** Users with security questions confirm with one of them; the others with an email code. */
    private fun verifyMethod(u: User) = if (u.questions.isNotEmpty()) "question" else "email"

    private fun sendCode(email: String) {
        val code = Random.nextInt(100000, 1000000).toString()
        st.lastEmailCode[email] = code
        println("[stub] email code for $email: $code")
    }

    private fun takeCode(email: String, code: String) {
        if (code.isEmpty() || st.lastEmailCode[email] != code.trim()) fail("验证码错误")
        st.lastEmailCode.remove(email)
    }

    private fun newPassword(p: String): String {
        val pwd = p.trim()
        if (pwd.length < 8) fail("新密码至少8位")
        return pwd
    }

    private fun deviceKey(s: Session) = s.deviceId.ifEmpty { s.token.take(12) }

    private fun nicknameTaken(nickname: String, excludeUid: Int) =
        st.users.any { it.uid != excludeUid && it.nickname == nickname } ||
            st.audits.any { it.uid != excludeUid && it.type == "nickname" && it.status == 0 && it.content == nickname }

    private fun stats(u: User): Map<String, Int> {
        val c = st.content
        return mapOf(
            "posts" to c.posts.count { it.uid == u.uid && !it.isDeleted && it.audit == 1 },
            "following" to st.follows.count { it.first == u.uid },
            "followers" to st.follows.count { it.second == u.uid },
            "comments" to c.comments.count { it.uid == u.uid && !it.isDeleted },
            "favorites" to c.favorites.count { it.first == u.uid },
            "software_reviews" to c.reviews.count { it.uid == u.uid },
        )
    }

    private fun auditor(req: Req): User {
        val me = req.me()
        if (!me.canAudit) fail("无审核权限")
        return me
    }

    private fun pendingAudit(id: Int, me: User): AuditItem {
        val a = st.audits.firstOrNull { it.id == id } ?: fail("审核记录不存在")
        if (a.status != 0) fail("该记录已处理")
        val done = st.audits.count { it.auditorUid == me.uid && it.processTime.startsWith(today().toString()) }
        if (done >= AUDIT_DAILY_LIMIT) fail("今日审核次数已用完")
        a.auditorUid = me.uid
        a.processTime = nowStr()
        return a
    }

    private fun typeName(type: String) = when (type) {
        "nickname" -> "昵称"
        "avatar" -> "头像"
        else -> "照片"
    }
}
