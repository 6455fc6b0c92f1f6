// Stand-in for the app's backend server, for tests and local runs: the in-memory data (users,
// sessions, follows, messages, logs, …) that every reply is computed from.
package stubs

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

private val TIME_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun nowStr(): String = LocalDateTime.now().format(TIME_FMT)
fun timeStr(t: LocalDateTime): String = t.format(TIME_FMT)
fun today(): LocalDate = LocalDate.now()

/** Items [page] (1-based) of [size] from [all]. */
fun <T> pageOf(all: List<T>, page: Int, size: Int): List<T> {
    val p = maxOf(page, 1)
    val n = if (size > 0) size else 20
    return all.drop((p - 1) * n).take(n)
}

class SecurityAnswer(val questionIndex: Int, val answer: String)

class User(
    val uid: Int,
    var username: String,
    var email: String,
    var password: String,
    var nickname: String,
    var avatar: String = "",
    var signature: String = "",
    var age: Int = 0,
    var gender: Int = 1,
    var hometown: String = "",
    var school: String = "",
    var customTag: String = "",
    var background: String = "",
    var backgroundSource: String = "",
    var point: Int = 0,
    var contribution: Int = 0,
    var exp: Int = 0,
    var canAudit: Boolean = false,
    var isAdmin: Boolean = false,
    var banExpire: String = "",
    var ipLocation: String = "本地",
    var ipCustom: String = "",
    var nicknameColor: String = "",
    var titleName: String = "",
    var titleColor: String = "",
    var visited: Int = 0,
    val createTime: String = nowStr(),
) {
    val questions = mutableListOf<SecurityAnswer>()
}

class Session(
    val token: String,
    val uid: Int,
    val deviceId: String,
    val ip: String,
    val createTime: String = nowStr(),
    var lastActive: String = nowStr(),
    /** Set by a passed verifyQuestion; lets changePassword with question_index "-1" through. */
    var questionVerified: Boolean = false,
)

class Medal(val id: Int, val name: String, val icon: String, val iconType: String, val description: String)
class OwnedMedal(val uid: Int, val medalId: Int, var isShow: Boolean)

/** A notification shown in the message centre. fromUid 0 = system notice. */
class Message(
    val id: Int,
    val toUid: Int,
    val fromUid: Int,
    val type: String, // "reply", "mention", "gift", "system"
    val content: String,
    val pid: Int = 0,
    val cid: Int = 0,
    val floor: Int = 0,
    val replyContent: String = "",
    val replyNickname: String = "",
    val giftAmount: Int = 0,
    val isDeduct: Boolean = false,
    val postTitle: String = "",
    val forumName: String = "",
    var isRead: Boolean = false,
    val createTime: String = nowStr(),
)

/** One change of a user's 乐币 (point) or 贡献值 (contribution). */
class LedgerEntry(val id: Int, val uid: Int, val amount: Int, val reason: String, val createTime: String = nowStr())

class State {
    private var lastId = 1000

    /** A fresh id for anything created at run time (seed data uses small fixed ids). */
    fun newId(): Int = ++lastId

    val users = mutableListOf<User>()
    val sessions = mutableListOf<Session>()
    /** follower uid to followed uid. */
    val follows = mutableSetOf<Pair<Int, Int>>()
    val messages = mutableListOf<Message>()
    val medals = mutableListOf<Medal>()
    val ownedMedals = mutableListOf<OwnedMedal>()
    val pointLog = mutableListOf<LedgerEntry>()
    val contributionLog = mutableListOf<LedgerEntry>()
    /** Email codes that would have been mailed (register and change password), by email. */
    val lastEmailCode = mutableMapOf<String, String>()
    /** Files served at /files/<name>: uploads, avatars, APKs. */
    val files = mutableMapOf<String, StoredFile>()

    /** Forums, posts, comments, apps… (Content.kt). */
    val content = Content()

    // Account, growth, shop and mini-game data (classes in AccountApi.kt, GrowthApi.kt, ShopApi.kt, MiscApi.kt).
    val photos = mutableListOf<Photo>()
    val audits = mutableListOf<AuditItem>()
    val appeals = mutableListOf<Appeal>()
    val logoutApplies = mutableMapOf<Int, LogoutApply>()
    val signs = mutableListOf<SignRecord>()
    /** Tasks whose exp was credited: "uid:task" or "uid:task:date" for daily tasks. */
    val taskClaims = mutableSetOf<String>()
    val leaves = mutableListOf<LeaveRequest>()
    val goods = mutableListOf<Goods>()
    val orders = mutableListOf<Order>()
    val redeemCodes = mutableListOf<RedeemCode>()
    val activities = mutableListOf<EventItem>()
    val versions = mutableListOf<AppVersion>()
    val guessK = GuessKGame()

    fun user(uid: Int): User? = users.firstOrNull { it.uid == uid }

    fun userByLogin(name: String): User? =
        users.firstOrNull { it.username.equals(name, true) || it.email.equals(name, true) }

    fun sessionUser(token: String): User? {
        if (token.isEmpty()) return null
        val s = sessions.firstOrNull { it.token == token } ?: return null
        s.lastActive = nowStr()
        return user(s.uid)
    }

    fun session(token: String): Session? = sessions.firstOrNull { it.token == token }

    /** Logs [u] in on [deviceId] (replacing that device's old session) and returns the token. */
    fun newSession(u: User, deviceId: String, ip: String = "127.0.0.1"): String {
        sessions.removeAll { it.uid == u.uid && it.deviceId == deviceId && deviceId.isNotEmpty() }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions += Session(token, u.uid, deviceId, ip)
        return token
    }

    fun putFile(name: String, contentType: String, bytes: ByteArray): String {
        files[name] = StoredFile(contentType, bytes)
        return StubServer.fileUrl(name)
    }

    fun isFollowing(a: Int, b: Int) = (a to b) in follows

    fun addPoint(u: User, amount: Int, reason: String) {
        u.point += amount
        pointLog += LedgerEntry(newId(), u.uid, amount, reason)
    }

    fun addContribution(u: User, amount: Int, reason: String) {
        u.contribution += amount
        contributionLog += LedgerEntry(newId(), u.uid, amount, reason)
    }

    fun addMessage(m: Message) { messages += m }

    fun systemMessage(toUid: Int, text: String) {
        messages += Message(newId(), toUid, 0, "system", text)
    }

    fun shownMedals(u: User): List<Medal> =
        ownedMedals.filter { it.uid == u.uid && it.isShow }.mapNotNull { o -> medals.firstOrNull { it.id == o.medalId } }

    fun medalJson(m: Medal) = mapOf("id" to m.id, "name" to m.name, "icon" to m.icon, "icon_type" to m.iconType)

    /** The user as login / user/info / profile send it (also stored by the app as user_json). */
    fun userJson(u: User): Map<String, Any?> = linkedMapOf(
        "uid" to u.uid,
        "username" to u.username,
        "nickname" to u.nickname,
        "email" to u.email,
        "avatar" to u.avatar,
        "signature" to u.signature,
        "age" to u.age,
        "gender" to u.gender,
        "hometown" to u.hometown,
        "school" to u.school,
        "custom_tag" to u.customTag,
        "background" to u.background,
        "background_source" to u.backgroundSource,
        "point" to u.point,
        "integral" to u.point,
        "contribution" to u.contribution,
        "exp" to u.exp,
        "level" to Levels.levelOf(u.exp),
        "title" to if (u.titleName.isEmpty()) null else mapOf("name" to u.titleName, "color" to u.titleColor),
        "contribution_level" to Levels.contributionTitle(u.contribution).let { mapOf("has_title" to (it != null), "name" to (it ?: "")) },
        "ip_location" to u.ipLocation,
        "ip_custom" to u.ipCustom,
        "visited_places" to u.visited,
        "medals" to shownMedals(u).map { medalJson(it) },
        "ban_expire" to u.banExpire,
        "can_audit" to if (u.canAudit) 1 else 0,
        "is_admin" to if (u.isAdmin) 1 else 0,
        "create_time" to u.createTime,
    )

    /** Author block for posts, comments and messages. */
    fun authorJson(u: User): Map<String, Any?> = linkedMapOf(
        "uid" to u.uid,
        "nickname" to u.nickname,
        "username" to u.username,
        "avatar" to u.avatar,
        "nickname_color" to u.nicknameColor,
        "ip_location" to u.ipLocation,
        "ip_custom" to u.ipCustom,
        "gender" to u.gender,
        "age" to u.age,
        "is_moderator" to (u.isAdmin || content.forums.any { u.uid in it.moderators }),
        "title" to if (u.titleName.isEmpty()) null else mapOf("name" to u.titleName, "color" to u.titleColor),
        "medals" to shownMedals(u).map { medalJson(it) },
    )
}
