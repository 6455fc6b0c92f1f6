/*
 * Decides which post and comment management actions the current user may see, then sends the
 * chosen one to the post management service. loadPermissions fills the user id, the permission set
 * and the gift settings in one coroutine. bind copies the author and the status flags out of a
 * loaded post. openMenu and showCommentMenu read only these fields, so until loadPermissions has
 * set myUid, both menus stop at the login toast. Menu choices come back through handle or
 * handleCommentAction, which pass a service call to PostManageActions or open another screen,
 * while PostManageSheet shows the menus and dialogs.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.net.ApiClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

/** 帖子管理逻辑: 拥有状态(权限/授权信息/管理标记), 与菜单面板(PostManageSheet)分开. */
class PostManageController(
    private val host: PostDetailActivity,
    private val tokenManager: TokenManager
) {

    /**
     * Built once per controller, and the same sheet instance is also passed to PostManageActions.
     */
    private val sheet = PostManageSheet(host)
    private val actions = PostManageActions(host, sheet)

    // 管理权限
    private var myUid = 0
    /**
     * Set by bind from the post, falling back to 0, and compared with myUid to decide the
     * author-only items.
     */
    private var authorUid = 0
    /**
     * Comes from the post's can_manage flag; on its own it unlocks only the lock, move and verify
     * items.
     */
    private var postCanManage = false
    /**
     * Permission keys from getMyPermissions. The set stays empty if that request fails or returns
     * a code other than 1, which hides every admin item.
     */
    private var perms: Set<String> = emptySet()
    private var pid = 0

    // 管理状态
    private var isTop = false
    /**
     * These flags are snapshots from the last bind; each toggle in handle sends the opposite of
     * the stored value.
     */
    private var isAnnounce = false
    private var isDigest = false
    private var isLocked = false
    private var isUserTop = false
    private var isVerified = false
    private var isDeleted = false

    // 送乐币授权配置
    private var authorName = "匿名"
    /**
     * Defaults used when getGiftConfig fails or omits a key; each one is overwritten only by a
     * response with code 1.
     */
    private var giftMaxSingle = 5
    private var giftAllowCustom = false
    private var giftHasDeduct = false
    private var giftTodayRemain = -1
    private var giftQuickAmounts = listOf(1, 2, 5)

    /**
     * Runs three steps in order inside the activity's lifecycle scope. Each step has its own
     * catch, so a failed user read or permission request does not skip the gift config request.
     */
    fun loadPermissions() {
        host.lifecycleScope.launch {
            try {
                val uj = tokenManager.getUserJson()
                if (uj.isNotEmpty()) {
                    // Malformed user JSON leaves myUid at 0 instead of failing the coroutine.
                    myUid = try { org.json.JSONObject(uj).optInt("uid") } catch (_: Exception) { 0 }
                }
            } catch (_: Exception) {
            }
            try {
                val resp = ApiClient.getPostManageService(host).getMyPermissions()
                // A null data list becomes an empty set.
                if (resp.code == 1) perms = (resp.data ?: emptyList()).toSet()
            } catch (_: Exception) {
            }
            // 送乐币授权配置
            try {
                val resp = ApiClient.getPostManageService(host).getGiftConfig()
                if (resp.code == 1) {
                    val d = resp.data ?: emptyMap()
                    // Numbers are accepted as any Number, so 5.0 becomes 5. The two booleans must
                    // be a real true, so a string "true" reads as false.
                    giftMaxSingle = (d["max_single"] as? Number)?.toInt() ?: 5
                    giftAllowCustom = d["allow_custom"] == true
                    giftHasDeduct = d["has_deduct"] == true
                    // today_remain stays -1 when it is missing or not a number. For quick_amounts,
                    // entries that are not numbers and values of 0 or less are dropped, so [0,
                    // "3", 2, 10] becomes [2, 10]; an empty result keeps the previous list.
                    giftTodayRemain = (d["today_remain"] as? Number)?.toInt() ?: -1
                    (d["quick_amounts"] as? List<*>)?.let { arr ->
                        arr.mapNotNull { (it as? Number)?.toInt() }.filter { it > 0 }
                            .takeIf { it.isNotEmpty() }?.let { giftQuickAmounts = it }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /** 帖子加载完成后绑定管理相关字段 */
    fun bind(pid: Int, post: Map<String, Any>) {
        this.pid = pid
        // PostManageActions keeps its own pid copy, so both must be updated here before any menu
        // action runs.
        actions.pid = pid
        val author = post["author"] as? Map<*, *>
        // Nested author fields win over top-level ones. With neither present the uid is 0, which
        // never matches myUid in the menus, because openMenu requires myUid > 0.
        authorUid = (author?.get("uid") as? Number)?.toInt() ?: (post["uid"] as? Number)?.toInt() ?: 0
        authorName = (author?.get("nickname") as? String) ?: (post["nickname"] as? String) ?: "匿名"
        postCanManage = flag(post["can_manage"])
        isDeleted = flag(post["is_deleted"])
        isTop = flag(post["is_top"]); isUserTop = flag(post["is_user_top"]); isAnnounce = flag(post["is_announce"])
        isDigest = flag(post["is_digest"]); isLocked = flag(post["is_locked"])
        isVerified = flag(post["is_verified"])
    }

    // ---------- 帖子管理面板 ----------
    fun openMenu() {
        // myUid is still 0 before loadPermissions finishes, or when no user JSON is stored, so
        // this also catches a menu opened too early.
        if (myUid <= 0) { Toast.makeText(host, "请先登录", Toast.LENGTH_SHORT).show(); return }
        val items = buildItems()
        if (items.isEmpty()) { Toast.makeText(host, "暂无可执行操作", Toast.LENGTH_SHORT).show(); return }
        sheet.showMenu(items) { handle(it) }
    }

    /**
     * The key of each item is what handle switches on. For example, a non-author with no
     * permissions on a live post gets only gift and report. The author with no permissions gets
     * edit, user top, delete, lock, move and, while the post is unverified, verify.
     */
    private fun buildItems(): List<ManageMenuItem> {
        val items = mutableListOf<ManageMenuItem>()
        val isAuthor = myUid == authorUid
        // Any single key from ADMIN_PERMS counts, so a user holding only post_move still sees
        // delete, restore, top, announce and digest.
        val hasAdmin = hasAnyPerm(ADMIN_PERMS)

        // 普通用户互动(非作者)
        if (!isAuthor) {
            items.add(ManageMenuItem("giftPost", "送乐币"))
            items.add(ManageMenuItem("report", "举报帖子"))
        }
        // 编辑: 作者或有管理权限
        if (isAuthor || hasAdmin) {
            items.add(ManageMenuItem("edit", "编辑帖子"))
        }
        // 帖子置顶(作者本人)
        if (isAuthor && !isDeleted) {
            items.add(ManageMenuItem("userTop", if (isUserTop) "取消帖子置顶" else "帖子置顶"))
        }
        // 删除: 作者 / 有权限
        if ((isAuthor || hasAdmin) && !isDeleted) {
            items.add(ManageMenuItem("delete", "删除帖子", danger = true))
        }
        // 恢复(已删除 + 有管理权限)
        if (isDeleted && hasAdmin) {
            items.add(ManageMenuItem("restore", "恢复帖子"))
        }
        // 以下需有对应权限
        if (!isDeleted && hasAdmin) {
            items.add(ManageMenuItem("top", if (isTop) "取消置顶" else "版块置顶"))
            items.add(ManageMenuItem("announce", if (isAnnounce) "取消公告" else "全站公告"))
            items.add(ManageMenuItem("digest", if (isDigest) "取消精华" else "加精"))
        }
        if (!isDeleted && (hasAdmin || postCanManage || isAuthor)) {
            items.add(ManageMenuItem("lock", if (isLocked) "解锁帖子" else "锁定帖子"))
            items.add(ManageMenuItem("move", "移动帖子"))
            // Anyone who reaches this block may grant verification, but removing it needs an admin
            // permission.
            if (!isVerified) {
                items.add(ManageMenuItem("verified", "版主认证"))
            } else if (hasAdmin) {
                items.add(ManageMenuItem("verified", "取消认证"))
            }
        }
        return items
    }

    /**
     * Unknown keys are ignored. Each toggle computes its new value from the stored flag; for
     * example, isLocked false sends is_locked 1.
     */
    private fun handle(key: String) {
        when (key) {
            "giftPost" -> sheet.showGiftDialog(
                authorName, giftMaxSingle, giftAllowCustom, giftHasDeduct,
                giftTodayRemain, giftQuickAmounts, perms.contains("gift_manage")
            ) { amt, reason ->
                actions.call({
                    // Post gifts send target_type 2 with the pid; the comment gift path sends 1
                    // plus the cid.
                    ApiClient.getPostManageService(host).giftPost(
                        mapOf("pid" to pid, "target_type" to 2, "amount" to amt, "reason" to reason)
                    )
                }, okToast = "赠送成功")
            }
            "report" -> ReportTypeSheet(host).show { type, label -> actions.report(type, label) }
            "edit" -> host.startActivity(
                android.content.Intent(host, PostEditActivity::class.java).putExtra("pid", pid)
            )
            "userTop" -> actions.call({ ApiClient.getPostManageService(host).toggleUserTop(mapOf("pid" to pid)) })
            "delete" -> sheet.showDeleteDialog { reason -> actions.delete(reason) }
            "restore" -> actions.call({
                ApiClient.getPostManageService(host).restorePost(mapOf("pid" to pid))
            }, okToast = "恢复成功")
            "top" -> actions.call({
                ApiClient.getPostManageService(host).setPostTop(mapOf("pid" to pid, "is_top" to if (!isTop) 1 else 0))
            })
            "announce" -> actions.call({
                ApiClient.getPostManageService(host).setPostAnnounce(mapOf("pid" to pid, "is_announce" to if (!isAnnounce) 1 else 0))
            })
            "digest" -> actions.call({
                ApiClient.getPostManageService(host).setPostDigest(mapOf("pid" to pid, "is_digest" to if (!isDigest) 1 else 0))
            })
            "lock" -> actions.call({
                ApiClient.getPostManageService(host).setPostLock(mapOf("pid" to pid, "is_locked" to if (!isLocked) 1 else 0))
            })
            "move" -> actions.move()
            "verified" -> actions.call({
                ApiClient.getPostManageService(host).setPostVerified(mapOf("pid" to pid, "is_verified" to if (!isVerified) 1 else 0))
            })
        }
    }

    private fun hasAnyPerm(keys: List<String>) = keys.any { perms.contains(it) }

    /**
     * Turns server flags into booleans: true, 1, 1.0, "1" and "TRUE" give true, while 2, "yes",
     * null or a map give false.
     */
    private fun flag(v: Any?) = when (v) {
        is Boolean -> v
        is Number -> v.toInt() == 1
        is String -> v == "1" || v.equals("true", true)
        else -> false
    }

    // ---------- 单条评论管理面板 ----------
    fun showCommentMenu(c: JSONObject) {
        if (myUid <= 0) { Toast.makeText(host, "请先登录", Toast.LENGTH_SHORT).show(); return }
        // A comment without a positive cid gets no menu and no message.
        val cid = c.optInt("cid"); if (cid <= 0) return
        val cUid = host.commentUid(c)
        val items = mutableListOf<ManageMenuItem>()
        items.add(ManageMenuItem("reply", "回复评论"))
        // Reply is always offered, but gift and report are hidden on the user's own comments.
        if (cUid != myUid) {
            items.add(ManageMenuItem("gift", "送乐币"))
            items.add(ManageMenuItem("reportComment", "举报评论"))
        }
        // 置顶评论(帖子作者)
        if (authorUid == myUid) {
            // is_top may arrive as 1 or as true, so both readings are checked.
            val ct = c.optInt("is_top") == 1 || c.optBoolean("is_top")
            items.add(ManageMenuItem("topComment", if (ct) "取消置顶" else "置顶评论"))
        }
        val cDel = c.optInt("is_deleted") == 1 || c.optBoolean("is_deleted")
        // One item either deletes or restores, depending on is_deleted. Holding either comment
        // permission, or owning the comment, shows it.
        if (hasAnyPerm(listOf("comment_delete", "comment_restore")) || cUid == myUid) {
            items.add(ManageMenuItem(if (cDel) "restoreComment" else "deleteComment", if (cDel) "恢复评论" else "删除评论"))
        }
        sheet.showCommentMenu(items) { handleCommentAction(it, c) }
    }

    /**
     * Uses the top-level nickname first; only when that is empty does it fall back to
     * author.nickname, then to 匿名 when there is no author object.
     */
    private fun commentName(c: JSONObject): String =
        c.optString("nickname").ifEmpty { c.optJSONObject("author")?.optString("nickname") ?: "匿名" }

    private fun handleCommentAction(key: String, c: JSONObject) {
        // Read again from the JSON rather than passed in; showCommentMenu has already rejected ids
        // that are not positive.
        val cid = c.optInt("cid")
        when (key) {
            "reply" -> host.showCommentDialog(c)
            "topComment" -> {
                // Recomputed from the same JSON the menu used, so the label and the value sent
                // agree.
                val ct = c.optInt("is_top") == 1 || c.optBoolean("is_top")
                actions.call({ ApiClient.getPostManageService(host).setCommentTop(cid, if (!ct) 1 else 0) }, reloadComments = true)
            }
            "gift" -> sheet.showGiftDialog(
                commentName(c), giftMaxSingle, giftAllowCustom, giftHasDeduct,
                giftTodayRemain, giftQuickAmounts, perms.contains("gift_manage")
            ) { amt, reason ->
                actions.call({
                    ApiClient.getPostManageService(host).giftPost(
                        mapOf("pid" to pid, "cid" to cid, "target_type" to 1, "amount" to amt, "reason" to reason)
                    )
                }, okToast = "赠送成功", reloadComments = true)
            }
            "reportComment" -> ReportTypeSheet(host).show { type, label -> doReportComment(cid, type, label) }
            "restoreComment" -> actions.call({ ApiClient.getPostManageService(host).restoreComment(cid) }, okToast = "恢复成功", reloadComments = true)
            "deleteComment" -> actions.call({ ApiClient.getPostManageService(host).deleteComment(cid, "") }, okToast = "删除成功", reloadComments = true)
        }
    }

    // 实际提交评论举报(由 ReportTypeSheet 回调); "other" 转本地自由文本举报页
    private fun doReportComment(cid: Int, type: String, label: String) {
        // The "other" type is not submitted here; ReportActivity receives the comment id and the
        // label instead.
        if (type == "other") {
            host.startActivity(
                android.content.Intent(host, ReportActivity::class.java)
                    .putExtra("type", "comment").putExtra("targetId", cid)
                    .putExtra("reportType", "other").putExtra("typeLabel", label)
            )
            return
        }
        host.lifecycleScope.launch {
            try {
                val resp = ApiClient.getPostManageService(host).submitReport(
                    mapOf("type" to "comment", "target_id" to cid, "report_type" to type, "reason" to label)
                )
                // Only code 1 counts as success; otherwise the server message is shown, or a
                // generic failure text when that message is empty.
                val msg = if (resp.code == 1) "举报成功，我们会尽快处理" else resp.msg.ifEmpty { "举报失败" }
                Toast.makeText(host, msg, Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                // 协程取消不吞掉(activity 销毁等)
                throw e
            } catch (e: Exception) {
                // 失败时给可感知提示 + 日志上下文
                android.util.Log.e("PostManage", "评论举报提交失败 cid=$cid type=$type", e)
                Toast.makeText(host, "举报失败：" + cn.jalrolix.app.utils.ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Holding any one of these keys makes hasAnyPerm true for the whole admin group in
         * buildItems.
         */
        private val ADMIN_PERMS = listOf(
            "post_delete", "post_top", "post_digest", "post_lock",
            "post_announce", "post_verified", "post_restore", "post_move"
        )
    }
}
