// Stand-in for the app's backend server, for tests and local runs: levels and tasks, medals,
// contribution and 乐币 (point) logs, daily sign-in with calendar and make-up signs.
package stubs

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.temporal.ChronoUnit

class SignRecord(val uid: Int, val fid: Int, val date: LocalDate)

/** Experience levels and contribution titles. */
object Levels {
    val expRequired = listOf(0, 100, 200, 400, 600, 900, 1500, 2500, 4000, 5900, 8000, 12000, 20000, 35000, 60000, 100000)

    /** contribution required to name. */
    val contributionTitles = listOf(50 to "初露锋芒", 100 to "小有名气", 300 to "中流砥柱", 500 to "社区栋梁", 1000 to "殿堂元老")

    fun levelOf(exp: Int) = expRequired.count { it <= exp }

    fun contributionTitle(c: Int): String? = contributionTitles.lastOrNull { it.first <= c }?.second
}

/** A task; [done] tells from the state whether the user has completed it (today, for daily ones). */
class Task(val key: String, val name: String, val desc: String, val exp: Int, val daily: Boolean, val done: (State, User) -> Boolean)

object GrowthApi : StubModule {
    const val SIGN_POINT = 5
    const val SIGN_EXP = 10

    private val st get() = StubServer.state

    val tasks = listOf(
        Task("sign", "每日签到", "在任意版块签到一次", SIGN_EXP, true) { s, u -> s.signs.any { it.uid == u.uid && it.date == today() } },
        Task("post", "发表帖子", "今天发表一篇帖子", 20, true) { s, u ->
            s.content.posts.any { it.uid == u.uid && !it.isDeleted && it.createTime.startsWith(today().toString()) }
        },
        Task("comment", "发表评论", "今天发表一条评论", 5, true) { s, u ->
            s.content.comments.any { it.uid == u.uid && it.createTime.startsWith(today().toString()) }
        },
        Task("profile", "完善资料", "填写个性签名", 50, false) { _, u -> u.signature.isNotEmpty() },
        Task("questions", "设置安全问题", "在账号与安全中设置安全问题", 30, false) { _, u -> u.questions.isNotEmpty() },
        Task("follow", "关注一位用户", "关注一位感兴趣的用户", 10, false) { s, u -> s.follows.any { it.first == u.uid } },
    )

    override fun seed(s: State) {
        s.medals += Medal(1, "新人勋章", "🌱", "text", "注册即可获得")
        s.medals += Medal(2, "签到达人", "📅", "text", "累计签到30天")
        s.medals += Medal(3, "优质作者", s.putFile("medal3.png", "image/png", StubImages.png), "image", "发表的帖子被评为精华")
        s.medals += Medal(4, "元老", "🏅", "text", "论坛建站元老")
        s.ownedMedals += listOf(OwnedMedal(1, 4, true), OwnedMedal(1, 1, false), OwnedMedal(2, 1, true), OwnedMedal(2, 3, false))
        val now = LocalDateTime.now()
        s.pointLog += LedgerEntry(1, 2, 300, "新人奖励", timeStr(now.minusDays(10)))
        s.pointLog += LedgerEntry(2, 2, 200, "活动奖励", timeStr(now.minusDays(3)))
        s.contributionLog += LedgerEntry(3, 2, 100, "帖子被评为精华", timeStr(now.minusDays(5)))
        s.contributionLog += LedgerEntry(4, 2, 20, "评论获赞", timeStr(now.minusDays(1)))
        s.signs += listOf(1L, 2L, 5L).map { SignRecord(2, 1, today().minusDays(it)) }
    }

    override fun routes(r: Router) {
        // ---------- level and tasks ----------
        r.get("api/task/myTasks") { req ->
            val me = req.me()
            claimTasks(st, me)
            val level = Levels.levelOf(me.exp)
            val isMax = level >= Levels.expRequired.size
            val cur = Levels.expRequired[level - 1]
            val next = if (isMax) cur else Levels.expRequired[level]
            fun list(daily: Boolean) = tasks.filter { it.daily == daily }.map {
                mapOf("key" to it.key, "name" to it.name, "desc" to it.desc, "exp" to it.exp, "completed" to it.done(st, me))
            }
            mapOf(
                "level_info" to mapOf(
                    "level" to level,
                    "exp" to me.exp,
                    "next_level_exp" to next,
                    "progress" to if (isMax) 100 else (me.exp - cur) * 100 / (next - cur),
                    "is_max" to isMax,
                ),
                "daily_tasks" to list(true),
                "newbie_tasks" to list(false),
                "level_list" to Levels.expRequired.mapIndexed { i, e -> mapOf("level" to i + 1, "exp_required" to e) },
            )
        }

        // ---------- medals ----------
        r.get("api/medal/list") { req ->
            val me = req.me()
            val all = st.medals.map { m ->
                val owned = st.ownedMedals.firstOrNull { it.uid == me.uid && it.medalId == m.id }
                st.medalJson(m) + mapOf("description" to m.description, "has" to (owned != null), "is_show" to (owned?.isShow == true))
            }
            mapOf("list" to all, "allList" to all)
        }
        r.post("api/medal/toggleShow") { req ->
            val me = req.me()
            val owned = st.ownedMedals.firstOrNull { it.uid == me.uid && it.medalId == req.int("medal_id") } ?: fail("尚未获得该勋章")
            owned.isShow = !owned.isShow
            ok(mapOf("is_show" to owned.isShow), if (owned.isShow) "已展示" else "已取消展示")
        }

        // ---------- contribution and points ----------
        r.get("api/contribution/info") { req ->
            val me = req.me()
            val title = Levels.contributionTitle(me.contribution)
            mapOf(
                "contribution" to me.contribution,
                "has_title" to (title != null),
                "name" to (title ?: ""),
                "user" to mapOf("uid" to me.uid, "nickname" to me.nickname, "username" to me.username, "avatar" to me.avatar),
            )
        }
        r.get("api/contribution/levels") {
            Levels.contributionTitles.mapIndexed { i, (need, name) -> mapOf("level" to i + 1, "contribution_required" to need, "name" to name) }
        }
        r.get("api/contribution/log") { req -> ledgerPage(req, st.contributionLog) }
        r.get("api/point/log") { req -> ledgerPage(req, st.pointLog) }

        // ---------- sign-in (one per user per day; fid is only recorded) ----------
        r.post("api/user/sign") { req ->
            val me = req.me()
            if (signedOn(me, today())) fail("今日已签到")
            st.signs += SignRecord(me.uid, req.int("fid"), today())
            st.addPoint(me, SIGN_POINT, "每日签到")
            claimTasks(st, me)
            ok(mapOf("continuous_day" to streak(me), "point" to SIGN_POINT, "exp" to SIGN_EXP), "签到成功")
        }
        r.get("api/user/signStatus") { req ->
            val me = req.me()
            mapOf("signed" to signedOn(me, today()), "continuous_days" to streak(me))
        }
        r.get("api/user/signHistory") { req ->
            val me = req.me()
            val month = runCatching { YearMonth.parse(req.str("month")) }.getOrNull() ?: YearMonth.now()
            val mine = st.signs.filter { it.uid == me.uid }
            mapOf(
                "sign_dates" to mine.map { it.date }.filter { YearMonth.from(it) == month }.distinct().sorted().map { it.toString() },
                "continuous_days" to streak(me),
                "total_days" to mine.map { it.date }.distinct().size,
            )
        }
        r.post("api/user/makeupSign") { req ->
            val me = req.me()
            val date = runCatching { LocalDate.parse(req.str("date")) }.getOrNull() ?: fail("日期格式错误")
            val daysBack = ChronoUnit.DAYS.between(date, today())
            if (daysBack < 1) fail("只能补签今天以前的日期")
            if (daysBack > 30) fail("超过30天不能补签")
            if (signedOn(me, date)) fail("该日期已签到")
            val cost = makeupCost(daysBack)
            if (me.point < cost) fail("乐币不足，补签需要${cost}乐币")
            st.addPoint(me, -cost, "补签 $date")
            st.signs += SignRecord(me.uid, 0, date)
            ok(mapOf("cost" to cost), "补签成功")
        }
    }

    /** Credits the exp of every completed task not credited yet (daily tasks once a day). */
    fun claimTasks(s: State, u: User) {
        for (t in tasks) {
            val key = "${u.uid}:${t.key}" + if (t.daily) ":${today()}" else ""
            if (key !in s.taskClaims && t.done(s, u)) {
                s.taskClaims += key
                u.exp += t.exp
            }
        }
    }

    /** 乐币 cost of a make-up sign, as the app shows it. */
    fun makeupCost(daysBack: Long) = when {
        daysBack <= 5 -> 10
        daysBack <= 15 -> 15
        else -> 20
    }

    private fun signedOn(u: User, d: LocalDate) = st.signs.any { it.uid == u.uid && it.date == d }

    /** Days signed in a row, ending today (or yesterday when today is not signed yet). */
    private fun streak(u: User): Int {
        var d = if (signedOn(u, today())) today() else today().minusDays(1)
        var n = 0
        while (signedOn(u, d)) { n++; d = d.minusDays(1) }
        return n
    }

    /** The caller's entries of a log, newest first, optionally within start_date..end_date (yyyy-MM-dd). */
    private fun ledgerPage(req: Req, log: List<LedgerEntry>): Map<String, Any?> {
        val me = req.me()
        val start = req.str("start_date").trim()
        val end = req.str("end_date").trim()
        for (d in listOf(start, end)) if (d.isNotEmpty() && runCatching { LocalDate.parse(d) }.isFailure) fail("日期格式错误")
        if (start.isNotEmpty() && end.isNotEmpty() && start > end) fail("开始日期不能晚于结束日期")
        val all = log.filter {
            val day = it.createTime.take(10)
            it.uid == me.uid && (start.isEmpty() || day >= start) && (end.isEmpty() || day <= end)
        }.sortedByDescending { it.createTime }
        return mapOf(
            "total" to all.size,
            "summary" to mapOf("income" to all.filter { it.amount > 0 }.sumOf { it.amount }, "expense" to -all.filter { it.amount < 0 }.sumOf { it.amount }),
            "list" to pageOf(all, req.int("page", 1), req.int("pageSize", 20)).map {
                mapOf("id" to it.id, "amount" to it.amount, "reason" to it.reason, "remark" to it.reason, "create_time" to it.createTime)
            },
        )
    }
}
