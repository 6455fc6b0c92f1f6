/*
 * Turns a loosely typed list of decoded maps into Post objects, then sorts posts into three
 * groups: fromList runs on raw response data and partition works on its output.
 */
package cn.jalrolix.app.ui

import cn.jalrolix.app.data.model.Post

/**
 * 帖子数据解析.
 */
object ForumPostParser {

    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<*>): List<Post> {
        // Missing keys, nulls and wrongly typed values become 0 or an empty string, so a bad field
        // never throws; a pid of 12.0 becomes 12.
        fun num(m: Map<String, Any?>, k: String): Int = (m[k] as? Number)?.toInt() ?: 0
        fun str(m: Map<String, Any?>, k: String): String = m[k] as? String ?: ""

        val out = ArrayList<Post>()
        for (item in list) {
            // Entries that are not maps are skipped, so the result can be shorter than the input.
            val m = item as? Map<String, Any?> ?: continue
            // Nickname wins over username, and no author map or no string name gives an empty
            // name. Each flag below is true only when its value is exactly 1.
            val author = m["author"] as? Map<String, Any?>
            out.add(
                Post(
                    pid = num(m, "pid"),
                    title = str(m, "title"),
                    content = str(m, "content"),
                    author = author?.get("nickname") as? String ?: author?.get("username") as? String ?: "",
                    authorAvatar = author?.get("avatar") as? String ?: "",
                    views = num(m, "views"),
                    comments = num(m, "comments"),
                    isAnnounce = num(m, "is_announce") == 1,
                    isDigest = num(m, "is_digest") == 1,
                    fid = num(m, "fid"),
                    forumName = str(m, "forum_name"),
                    images = (m["images"] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList(),
                    giftTotal = num(m, "gift_total"),
                    isTop = num(m, "is_top") == 1,
                    isUserTop = num(m, "is_user_top") == 1,
                    isHot = num(m, "is_hot") == 1,
                    isVerified = num(m, "is_verified") == 1,
                    summary = str(m, "summary"),
                    createTime = str(m, "create_time")
                )
            )
        }
        return out
    }

    /** 公告 / 置顶 / 普通 三类 partition. */
    fun partition(items: List<Post>): Triple<List<Post>, List<Post>, List<Post>> {
        val a = ArrayList<Post>(); val t = ArrayList<Post>(); val n = ArrayList<Post>()
        for (p in items) {
            // Announcement outranks top, so a post with both flags lands only in the first list.
            // Each post goes into exactly one list, in input order.
            when {
                p.isAnnounce -> a.add(p)
                p.isTop      -> t.add(p)
                else         -> n.add(p)
            }
        }
        return Triple(a, t, n)
    }
}
