package cn.jalrolix.app.data.model

//帖子数据结构
data class Post(
    val pid: Int = 0,
    val title: String = "",
    val content: String = "",
    val author: String = "",
    val authorAvatar: String = "",
    val views: Int = 0,
    val comments: Int = 0,
    val isAnnounce: Boolean = false,
    val isDigest: Boolean = false,
    val fid: Int = 0,
    val forumName: String = "",
    val images: List<String> = emptyList(),
    val giftTotal: Int = 0,
    val isTop: Boolean = false,
    val isUserTop: Boolean = false,
    val isHot: Boolean = false,
    val isVerified: Boolean = false,
    val summary: String = "",   //摘要
    val createTime: String = ""
)
