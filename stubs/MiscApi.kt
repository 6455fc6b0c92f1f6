// Stand-in for the app's backend server, for tests and local runs: leave requests, the guess-K
// mini game, the activity centre, app versions and image upload.
package stubs

import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random

/** status 0 pending, 1 approved, 2 rejected, 3 cancelled. */
class LeaveRequest(
    val id: Int,
    val uid: Int,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val reason: String,
    val createTime: String = nowStr(),
) {
    var status = 0
    var rejectReason = ""
    var approverUid = 0
    var processTime = ""
}

class EventItem(
    val id: Int,
    val title: String,
    val cover: String,
    val startTime: String,
    val endTime: String,
    val description: String,
    val targetUrl: String,
    val targetType: Int,
)

class AppVersion(val code: Int, val name: String, val log: String, val url: String, val createdAt: String)

class GuessRound(val no: String, var endAt: Long) {
    /** Three cards with one "K", set when the round is settled. */
    var cards: List<String>? = null
    val kIndex get() = cards?.indexOf("K") ?: -1
}

class GuessBet(val uid: Int, val roundNo: String, val choice: Int, val amount: Int) {
    var settled = false
    var profit = 0
}

/** One round open at a time; a round is settled (and the next opened) on the first request after it ends. */
class GuessKGame {
    var roundSeconds = 60
    val rounds = mutableListOf<GuessRound>()
    val bets = mutableListOf<GuessBet>()
    /** Where the K lands when the current round is settled (tests set it; random when null). */
    var nextK: Int? = null

    val current: GuessRound get() = rounds.last()
}

object MiscApi : StubModule {
    val betAmounts = setOf(5, 10, 20, 50, 100, 300)
    /** A winning bet gets back this many times its stake. */
    const val WIN_MULTIPLIER = 3

    private val st get() = StubServer.state

    override fun seed(s: State) {
        val now = LocalDateTime.now()
        val cover = s.putFile("activity.png", "image/png", StubImages.png)
        s.activities += EventItem(1, "签到抽奖", cover, timeStr(now.minusDays(3)), timeStr(now.plusDays(10)),
            "每日签到即可参与抽奖", "/activity-draw", 1)
        s.activities += EventItem(2, "摄影大赛", cover, timeStr(now.minusDays(1)), timeStr(now.plusDays(20)),
            "晒出你的作品", "/pages/activity/photo", 2)
        s.activities += EventItem(3, "春节活动", cover, timeStr(now.minusDays(60)), timeStr(now.minusDays(30)),
            "已结束的活动", "", 1)
        s.activities += EventItem(4, "周年庆", cover, timeStr(now.plusDays(5)), timeStr(now.plusDays(12)),
            "敬请期待", "", 1)

        val apk = s.putFile("app-2.0.0.apk", "application/vnd.android.package-archive", apkBytes())
        s.versions += AppVersion(10, "1.0.0", "首个版本", apk, "2024-01-10 10:00:00")
        s.versions += AppVersion(20, "1.5.0", "新增猜K小游戏\n优化签到", apk, "2024-06-01 10:00:00")
        s.versions += AppVersion(40, "2.0.0", "全新游戏中心\n积分商城上线\n修复已知问题", apk, "2025-01-01 10:00:00")

        val end = System.currentTimeMillis()
        for (i in 1..3) s.guessK.rounds += GuessRound("${1000 + i}", end).apply { cards = deal(Random.nextInt(3)) }
        s.guessK.rounds += GuessRound("1004", end + s.guessK.roundSeconds * 1000L)
    }

    override fun routes(r: Router) {
        // ---------- leave requests (forum moderators apply, admins approve) ----------
        r.get("api/leave/canApply") { req ->
            val can = canApply(req.me())
            mapOf("can_apply" to can, "can_submit" to can, "reason" to if (can) "" else "仅版主可以申请请假")
        }
        r.get("api/leave/pendingCount") { req ->
            val me = req.me()
            mapOf("count" to if (me.isAdmin) st.leaves.count { it.status == 0 && it.uid != me.uid } else 0)
        }
        r.get("api/leave/myList") { req ->
            val me = req.me()
            leavePage(req, st.leaves.filter { it.uid == me.uid })
        }
        r.get("api/leave/pendingList") { req ->
            val me = approver(req)
            leavePage(req, st.leaves.filter { it.status == 0 && it.uid != me.uid })
        }
        r.get("api/leave/processedList") { req ->
            approver(req)
            leavePage(req, st.leaves.filter { it.status == 1 || it.status == 2 })
        }
        r.post("api/leave/submit") { req ->
            val me = req.me()
            if (!canApply(me)) fail("仅版主可以申请请假")
            val start = runCatching { LocalDate.parse(req.str("start_date")) }.getOrNull() ?: fail("请选择开始日期")
            val end = runCatching { LocalDate.parse(req.str("end_date")) }.getOrNull() ?: fail("请选择结束日期")
            val reason = req.str("reason").trim().ifEmpty { fail("请填写请假原因") }
            if (start.isBefore(today())) fail("开始日期不能早于今天")
            if (end.isBefore(start)) fail("结束日期不能早于开始日期")
            val overlap = st.leaves.any {
                it.uid == me.uid && (it.status == 0 || it.status == 1) && !it.endDate.isBefore(start) && !end.isBefore(it.startDate)
            }
            if (overlap) fail("与已有的请假时间重叠")
            val l = LeaveRequest(st.newId(), me.uid, start, end, reason)
            st.leaves += l
            ok(mapOf("id" to l.id), "提交成功")
        }
        r.post("api/leave/cancel") { req ->
            val me = req.me()
            val l = st.leaves.firstOrNull { it.id == req.int("id") && it.uid == me.uid } ?: fail("请假记录不存在")
            if (l.status != 0) fail("只能取消待审批的申请")
            l.status = 3
            ok(null, "已取消")
        }
        r.post("api/leave/approve") { req ->
            val l = decide(req)
            l.status = 1
            st.systemMessage(l.uid, "你的请假申请（${l.startDate} 至 ${l.endDate}）已通过")
            ok(null, "已通过")
        }
        r.post("api/leave/reject") { req ->
            val reason = req.str("reason").trim().ifEmpty { fail("请填写拒绝原因") }
            val l = decide(req)
            l.status = 2
            l.rejectReason = reason
            st.systemMessage(l.uid, "你的请假申请（${l.startDate} 至 ${l.endDate}）被拒绝：$reason")
            ok(null, "已拒绝")
        }

        // ---------- guess K ----------
        r.get("api/guessK/current") { req ->
            req.me()
            val g = settle()
            mapOf(
                "id" to g.current.no.toInt(),
                "round_no" to g.current.no,
                "remain_seconds" to remainSeconds(g.current),
            )
        }
        r.get("api/guessK/myBet") { req ->
            val me = req.me()
            val g = settle()
            val bet = g.bets.firstOrNull { it.uid == me.uid && it.roundNo == g.current.no }
            mapOf(
                "bet" to bet?.let { mapOf("choice" to it.choice, "bet_choice" to it.choice, "amount" to it.amount, "round_no" to it.roundNo) },
                "round" to mapOf("round_no" to g.current.no, "id" to g.current.no.toInt()),
            )
        }
        r.post("api/guessK/bet") { req ->
            val me = req.me()
            val g = settle()
            val choice = req.int("choice", -1)
            val amount = req.int("amount")
            if (choice !in 0..2) fail("请选择一张牌")
            if (amount !in betAmounts) fail("下注金额无效")
            if (remainSeconds(g.current) <= 0) fail("本期已截止")
            if (g.bets.any { it.uid == me.uid && it.roundNo == g.current.no }) fail("本期已下注")
            if (me.point < amount) fail("乐币不足")
            st.addPoint(me, -amount, "猜K下注 第${g.current.no}期")
            g.bets += GuessBet(me.uid, g.current.no, choice, amount)
            ok(mapOf("round_no" to g.current.no), "下注成功")
        }
        r.get("api/guessK/stats") { req ->
            val me = req.me()
            val g = settle()
            val mine = g.bets.filter { it.uid == me.uid }
            val profits = g.bets.groupBy { it.uid }.mapValues { (_, b) -> b.sumOf { it.profit } }
            val myProfit = mine.sumOf { it.profit }
            val rank = if (mine.isEmpty()) 0 else 1 + profits.count { (uid, p) -> uid != me.uid && p > myProfit }
            val others = profits.size - 1
            val beat = if (mine.isEmpty() || others <= 0) 0 else profits.count { (uid, p) -> uid != me.uid && p < myProfit } * 100 / others
            val wins = mine.count { it.settled && it.profit > 0 }
            mapOf(
                "balance" to me.point,
                "total_bets" to mine.size, "total_rounds" to mine.size,
                "win_count" to wins, "win_rounds" to wins,
                "net_profit" to myProfit,
                "rank" to rank,
                "beat_percent" to beat,
            )
        }
        r.get("api/guessK/history") { req ->
            req.me()
            val done = settle().rounds.filter { it.cards != null }.reversed()
            mapOf("total" to done.size, "list" to pageOf(done, req.int("page", 1), req.int("pageSize", 20)).map {
                mapOf("round_no" to it.no, "cards" to it.cards, "k_position" to it.kIndex + 1)
            })
        }
        r.get("api/guessK/myHistory") { req ->
            val me = req.me()
            val g = settle()
            val mine = g.bets.filter { it.uid == me.uid }.reversed()
            mapOf("total" to mine.size, "list" to pageOf(mine, req.int("page", 1), req.int("pageSize", 20)).map { b ->
                val round = g.rounds.first { it.no == b.roundNo }
                linkedMapOf(
                    "round_no" to b.roundNo,
                    "bet_amount" to b.amount,
                    "profit" to b.profit,
                    "result" to if (!b.settled) false else if (b.profit > 0) "win" else "lose",
                    "choice_position" to b.choice + 1,
                    "k_position" to if (b.settled) round.kIndex + 1 else null,
                )
            })
        }

        // ---------- activity centre ----------
        r.get("api/activity/list") {
            val now = nowStr()
            mapOf("list" to st.activities.map {
                val ended = now > it.endTime
                mapOf(
                    "id" to it.id, "title" to it.title, "cover" to it.cover, "start_time" to it.startTime,
                    "end_time" to it.endTime, "description" to it.description, "target_url" to it.targetUrl,
                    "target_type" to it.targetType, "is_ended" to if (ended) 1 else 0,
                    "is_active" to if (!ended && now >= it.startTime) 1 else 0,
                )
            })
        }

        // ---------- versions ----------
        r.get("api/version/check") { req ->
            val latest = st.versions.maxBy { it.code }
            mapOf(
                "has_update" to (latest.code > req.int("version_code")),
                "latest_version" to latest.name,
                "version_code" to latest.code,
                "update_log" to latest.log,
                "update_url" to latest.url,
            )
        }
        r.get("api/version/logs") {
            mapOf("list" to st.versions.sortedByDescending { it.code }.map {
                mapOf("version_name" to it.name, "version_code" to it.code, "update_log" to it.log, "created_at" to it.createdAt)
            })
        }

        // ---------- upload (UploadUtil: multipart field "file") ----------
        r.post("api/upload/image") { req ->
            req.me()
            val f = req.files["file"] ?: fail("请选择文件")
            if (f.bytes.isEmpty()) fail("文件为空")
            val ext = f.fileName.substringAfterLast('.', "").takeIf { it.length in 1..5 }
                ?: f.contentType.substringAfter('/').takeIf { f.contentType.startsWith("image/") || f.contentType.startsWith("video/") } ?: "img"
            ok(mapOf("url" to st.putFile("up_${st.newId()}.$ext", f.contentType, f.bytes)), "上传成功")
        }
    }

    private fun canApply(u: User) = u.isAdmin || st.content.forums.any { u.uid in it.moderators }

    private fun approver(req: Req): User {
        val me = req.me()
        if (!me.isAdmin) fail("无审批权限")
        return me
    }

    private fun decide(req: Req): LeaveRequest {
        val me = approver(req)
        val l = st.leaves.firstOrNull { it.id == req.int("id") } ?: fail("请假记录不存在")
        if (l.uid == me.uid) fail("不能审批自己的申请")
        if (l.status != 0) fail("该申请已处理")
        l.approverUid = me.uid
        l.processTime = nowStr()
        return l
    }

    private fun leavePage(req: Req, list: List<LeaveRequest>): Map<String, Any?> {
        val all = list.sortedByDescending { it.id }
        return mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), req.int("size", 50)).map { l ->
            val u = st.user(l.uid)
            val approver = st.user(l.approverUid)?.nickname ?: "管理员"
            val statusText = listOf("待审批", "已通过", "已拒绝", "已取消").getOrElse(l.status) { "" }
            mapOf(
                "id" to l.id, "uid" to l.uid, "nickname" to (u?.nickname ?: ""), "username" to (u?.username ?: ""),
                "status" to l.status, "status_text" to statusText,
                "start_date" to l.startDate.toString(), "end_date" to l.endDate.toString(),
                "days" to (ChronoUnit.DAYS.between(l.startDate, l.endDate) + 1).toString(),
                "reason" to l.reason, "reject_reason" to l.rejectReason, "create_time" to l.createTime,
                "flow_nodes" to listOf(
                    mapOf("name" to "提交申请", "text" to "${u?.nickname ?: ""} ${l.createTime}"),
                    mapOf("name" to "管理员审批", "text" to when (l.status) {
                        0 -> "待审批"
                        1 -> "$approver 已通过 ${l.processTime}"
                        2 -> "$approver 已拒绝：${l.rejectReason}"
                        else -> "申请人已取消"
                    }),
                ),
            )
        })
    }

    private fun remainSeconds(r: GuessRound) = maxOf(0L, (r.endAt - System.currentTimeMillis() + 999) / 1000).toInt()

    /** Settles the current round when its time is up and opens the next one. */
    private fun settle(): GuessKGame {
        val g = st.guessK
        val round = g.current
        if (System.currentTimeMillis() < round.endAt) return g
        round.cards = deal(g.nextK ?: Random.nextInt(3))
        for (b in g.bets.filter { it.roundNo == round.no }) {
            b.settled = true
            if (b.choice == round.kIndex) {
                b.profit = b.amount * (WIN_MULTIPLIER - 1)
                st.user(b.uid)?.let { st.addPoint(it, b.amount * WIN_MULTIPLIER, "猜K中奖 第${round.no}期") }
            } else {
                b.profit = -b.amount
            }
        }
        g.rounds += GuessRound("${round.no.toInt() + 1}", System.currentTimeMillis() + g.roundSeconds * 1000L)
        return g
    }

    /** Three cards, "K" at [kIndex], two other distinct cards elsewhere. */
    private fun deal(kIndex: Int): List<String> {
        val others = listOf("A", "Q", "J", "10", "9", "8", "7").shuffled().take(2).toMutableList()
        return List(3) { if (it == kIndex) "K" else others.removeAt(0) }
    }

    /** A small zip standing in for the update APK. */
    private fun apkBytes(): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry("AndroidManifest.xml"))
            it.write("stand-in update package".toByteArray())
            it.closeEntry()
        }
        return out.toByteArray()
    }
}
