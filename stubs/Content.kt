// Stand-in for the app's backend server, for tests and local runs: forum and game-centre content
// kept in memory (forums, posts, comments, gifts, reports, apps, reviews), shared by the forum,
// game-centre and account endpoints.
package stubs

class Tag(val id: Int, val name: String)

class Forum(
    val fid: Int,
    var parentId: Int,
    var name: String,
    var icon: String = "",
    var iconType: String = "emoji",
    var color: String = "#FF6A00",
    var description: String = "",
    var category: String = "",
    var rules: String = "",
) {
    val moderators = mutableSetOf<Int>()
    val tags = mutableListOf<Tag>()
    var viewCount = 0
}

class Post(
    val pid: Int,
    var fid: Int,
    val uid: Int,
    var title: String,
    var content: String,
    val createTime: String = nowStr(),
) {
    var images = mutableListOf<String>()
    var views = 0
    val likes = mutableSetOf<Int>()
    var isAnnounce = 0
    var isDigest = 0
    var isTop = 0
    var isUserTop = 0
    var isVerified = 0
    var isLocked = 0
    var isDeleted = false
    /** 1 = approved (shown), 0 = waiting for review. */
    var audit = 1
    var giftTotal = 0
    var tagId = 0
    var mentionUids = mutableListOf<Int>()
    var relatePids = mutableListOf<Int>()
    /** Order of the last activity (creation or comment); sort=reply lists the highest first. */
    var replyOrder = pid.toLong()
}

class Comment(
    val cid: Int,
    val pid: Int,
    val uid: Int,
    var content: String,
    val parentId: Int = 0,
    val replyTo: Int = 0,
    val createTime: String = nowStr(),
) {
    var isTop = 0
    var isDeleted = false
    var giftTotal = 0
    var mentionUids = mutableListOf<Int>()
}

/** 乐币 given to (type 1) or deducted from (type 2) a post (targetType 2) or a comment (targetType 1). */
class Gift(
    val id: Int,
    val fromUid: Int,
    val toUid: Int,
    val targetType: Int,
    val pid: Int,
    val cid: Int,
    val amount: Int,
    val type: Int,
    val reason: String,
    val createTime: String = nowStr(),
)

/** A report of a post, comment, image or user. */
class Report(val id: Int, val uid: Int, val type: String, val targetId: Int, val reportType: String, val reason: String, val createTime: String = nowStr())

/** A slide of the forum banner carousel (fid 0 = the forum tab). */
class Banner(val id: Int, val fid: Int, val title: String, val image: String, val targetPid: Int)

/** The game-centre header banner; imageUrl is a path on this server. */
class HomeBanner(val title: String, val subtitle: String, val imageUrl: String)

class App(
    val id: Int,
    var name: String,
    var subtitle: String,
    var category: String,
    var subCategory: String = "",
    var pkg: String = "",
    var originalName: String = "",
    var versionName: String = "1.0.0",
    var versionCode: Int = 1,
    var sizeMb: Double = 0.0,
    var playOnline: Int = 0,
    var welfareText: String = "",
    var downloads: Int = 0,
) {
    val tags = mutableListOf<String>()
    /** Paths on this server ("/files/…"). */
    var iconUrl = ""
    var bannerUrl = ""
    /** Absolute URL of the APK, served without auth. */
    var downloadUrl = ""
}

/** A review of an app in the game centre (counted on the profile as software_reviews). */
class AppReview(
    val id: Int,
    val appId: Int,
    val uid: Int,
    var content: String,
    var status: Int = 1,
    val createdAt: String = nowStr(),
) {
    var likes = 0
    var auditReason = ""
}

class AppReport(val id: Int, val uid: Int, val appId: Int, val reason: String, val createTime: String = nowStr())

class Content {
    val forums = mutableListOf<Forum>()
    val posts = mutableListOf<Post>()
    val comments = mutableListOf<Comment>()
    /** uid to pid. */
    val favorites = mutableSetOf<Pair<Int, Int>>()
    val gifts = mutableListOf<Gift>()
    val reports = mutableListOf<Report>()
    val banners = mutableListOf<Banner>()
    val homeBanners = mutableListOf<HomeBanner>()
    val apps = mutableListOf<App>()
    val reviews = mutableListOf<AppReview>()
    val appReports = mutableListOf<AppReport>()

    private var clock = 1_000_000L
    /** A value higher than every earlier one, for [Post.replyOrder]. */
    fun tick() = ++clock

    fun post(pid: Int) = posts.firstOrNull { it.pid == pid }
    fun forum(fid: Int) = forums.firstOrNull { it.fid == fid }
    fun comment(cid: Int) = comments.firstOrNull { it.cid == cid }
    fun app(id: Int) = apps.firstOrNull { it.id == id }
    fun liveComments(pid: Int) = comments.filter { it.pid == pid && !it.isDeleted }
}

/** A post in the list shape (home feed, forum detail, my posts, favourites, following). */
fun State.postItem(p: Post): Map<String, Any?> {
    val author = user(p.uid)
    val commentCount = content.liveComments(p.pid).size
    return linkedMapOf(
        "pid" to p.pid,
        "fid" to p.fid,
        "forum_name" to (content.forum(p.fid)?.name ?: ""),
        "title" to p.title,
        "content" to p.content,
        "summary" to p.content.replace(Regex("<[^>]*>|\\[img].*?\\[/img]"), "").trim().take(80),
        "author" to (author?.let { authorJson(it) } ?: mapOf("nickname" to "", "username" to "")),
        "views" to p.views,
        "comments" to commentCount,
        "likes" to p.likes.size,
        "gift_total" to p.giftTotal,
        "is_announce" to p.isAnnounce,
        "is_digest" to p.isDigest,
        "is_top" to p.isTop,
        "is_user_top" to p.isUserTop,
        "is_hot" to if (p.views >= 100 || commentCount >= 10) 1 else 0,
        "is_verified" to p.isVerified,
        "tag_id" to p.tagId,
        "images" to p.images,
        "create_time" to p.createTime,
    )
}
