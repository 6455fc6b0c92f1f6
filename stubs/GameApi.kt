// Stand-in for the app's backend server, for tests and local runs: the game centre (header banner,
// app lists by category, app detail with a downloadable APK, reviews, app reports).
package stubs

import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object GameApi : StubModule {
    val REPORT_REASONS = setOf("涉政", "色情", "不实", "引战", "未成年", "其他")

    private val st get() = StubServer.state
    private val c get() = StubServer.state.content

    override fun seed(s: State) {
        val now = LocalDateTime.now()
        /** Stores a PNG and returns its path on this server (the app prefixes its host). */
        val path = { name: String -> s.putFile(name, "image/png", StubImages.png); "/files/$name" }
        val k = s.content
        k.homeBanners += HomeBanner("星河广场", "精选好游戏，每日更新", path("app_home_banner.png"))

        fun app(a: App, vararg tags: String) {
            a.tags += tags
            a.iconUrl = path("app_icon_${a.id}.png")
            a.bannerUrl = path("app_banner_${a.id}.png")
            a.downloadUrl = s.putFile("app_${a.id}.apk", "application/vnd.android.package-archive", apk(a))
            k.apps += a
        }
        app(App(1, "星际远征", "太空题材动作冒险", "game", "单机", "com.example.starfleet", "Star Expedition", "2.3.1", 231, 156.5,
            welfareText = "首充双倍", downloads = 5320), "动作", "冒险")
        app(App(2, "方块消消乐", "轻松休闲益智", "game", "小游戏", "com.example.blocks", "", "1.0.8", 108, 35.2, playOnline = 1,
            downloads = 8800), "益智", "休闲")
        app(App(3, "怪物猎人 携带版", "经典共斗狩猎", "game", "PSP游戏", "com.example.hunter", "Monster Hunter Portable", "1.0", 1, 890.0,
            downloads = 2100), "动作", "联机")
        app(App(4, "像素跑酷", "指尖上的跑酷", "game", "小游戏", "com.example.runner", "", "3.2.0", 320, 18.6, playOnline = 1,
            downloads = 4300), "跑酷")
        app(App(5, "文件管家", "清爽的文件管理器", "tool", "", "com.example.files", "", "4.1.2", 412, 12.3, downloads = 3900), "工具", "文件")
        app(App(6, "扫一扫", "二维码与条码识别", "tool", "", "com.example.scanner", "", "2.0.5", 205, 6.8, downloads = 2600), "工具")

        fun review(id: Int, appId: Int, uid: Int, text: String, days: Long, likes: Int = 0, status: Int = 1, reason: String = "") {
            k.reviews += AppReview(id, appId, uid, text, status, timeStr(now.minusDays(days))).also { it.likes = likes; it.auditReason = reason }
        }
        review(1, 1, 2, "画面很精致，剧情也不错", 6, likes = 3)
        review(2, 1, 4, "操作有点难，需要多练习", 4, likes = 1)
        review(3, 2, 3, "打发时间神器", 3)
        review(4, 5, 2, "界面简洁好用", 1, status = 0)
        review(5, 3, 3, "加群领福利", 2, status = 2, reason = "含有广告信息")
    }

    override fun routes(r: Router) {
        r.get("api/home/banner") {
            mapOf("list" to c.homeBanners.map { mapOf("title" to it.title, "subtitle" to it.subtitle, "image_url" to it.imageUrl) })
        }
        r.get("api/app/list") { req ->
            val category = req.str("category", "all")
            val sub = req.str("sub_category")
            val list = c.apps.filter { a ->
                val inCategory = when (category) {
                    "all" -> true
                    "online" -> a.playOnline == 1
                    else -> a.category == category
                }
                inCategory && (sub.isEmpty() || a.subCategory == sub)
            }.sortedByDescending { it.downloads }
            mapOf("total" to list.size, "list" to list.map { appJson(it) })
        }
        r.get("api/app/detail") { req -> mapOf("app" to appJson(appOf(req.int("id")))) }
        r.get("api/app/reviews") { req ->
            val app = appOf(req.int("id"))
            val all = c.reviews.filter { it.appId == app.id && it.status == 1 }.sortedByDescending { it.id }
            mapOf("total" to all.size, "list" to pageOf(all, req.int("page", 1), 20).map { rv ->
                val u = st.user(rv.uid)
                // likes as a string: the list shows it with toString(), where a number would read "3.0".
                mapOf("id" to rv.id, "uid" to rv.uid, "nickname" to (u?.nickname ?: "匿名"), "avatar" to (u?.avatar ?: ""),
                    "content" to rv.content, "likes" to rv.likes.toString(), "created_at" to rv.createdAt)
            })
        }
        r.post("api/app/submitReview") { req ->
            val me = req.me()
            val app = appOf(req.int("app_id"))
            val text = req.str("content").trim()
            if (text.length < 2) fail("评价内容至少2个字")
            if (text.length > 500) fail("评价内容不能超过500字")
            val rv = AppReview(st.newId(), app.id, me.uid, text)
            c.reviews += rv
            ok(mapOf("id" to rv.id), "发布成功")
        }
        r.get("api/app/myReviews") { req ->
            val me = req.me()
            mapOf("list" to c.reviews.filter { it.uid == me.uid }.sortedByDescending { it.id }.map { reviewItem(it) })
        }
        r.get("api/app/userReviews") { req ->
            val u = st.user(req.int("uid")) ?: fail("用户不存在")
            mapOf("list" to c.reviews.filter { it.uid == u.uid && it.status == 1 }.sortedByDescending { it.id }.map { reviewItem(it) })
        }
        r.post("api/app/report") { req ->
            val me = req.me()
            val app = appOf(req.int("app_id"))
            val reason = req.str("reason")
            if (reason !in REPORT_REASONS) fail("请选择投诉类型")
            c.appReports += AppReport(st.newId(), me.uid, app.id, reason)
            ok(null, "已提交，感谢反馈")
        }
    }

    private fun appOf(id: Int) = c.app(id) ?: fail("应用不存在")

    private fun appJson(a: App): Map<String, Any?> = linkedMapOf(
        "id" to a.id, "name" to a.name, "subtitle" to a.subtitle, "original_name" to a.originalName, "pkg" to a.pkg,
        "icon_url" to a.iconUrl, "banner_url" to a.bannerUrl, "download_url" to a.downloadUrl, "play_online" to a.playOnline,
        "version_name" to a.versionName, "version_code" to a.versionCode, "size_mb" to a.sizeMb,
        "category" to a.category, "sub_category" to a.subCategory, "tags" to a.tags.joinToString(","), "tags_arr" to a.tags,
        "welfare_text" to a.welfareText, "downloads" to a.downloads,
    )

    private fun reviewItem(rv: AppReview): Map<String, Any?> = linkedMapOf(
        "id" to rv.id, "app_id" to rv.appId, "app_name" to (c.app(rv.appId)?.name ?: ""), "content" to rv.content,
        "likes" to rv.likes, "status" to rv.status, "audit_reason" to rv.auditReason, "created_at" to rv.createdAt,
    )

    /** A small zip archive standing in for the app's APK. */
    private fun apk(a: App): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            z.putNextEntry(ZipEntry("assets/app.txt"))
            z.write("${a.pkg} ${a.versionName}".toByteArray())
            z.closeEntry()
        }
        return out.toByteArray()
    }
}
