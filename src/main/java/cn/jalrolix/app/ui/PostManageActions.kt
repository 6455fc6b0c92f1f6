/*
 * Runs moderation requests for the post shown in PostDetailActivity. Each action launches a
 * coroutine on the host's lifecycleScope, sends the id held in pid, and reports the result with a
 * Toast. Generic actions go through call, which on code 1 reloads the post and, if asked, the
 * current comment page. Delete instead closes the screen. Move fetches the forum list, flattens it
 * into matching name and id lists, and sends the entry chosen in the sheet's picker through call.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.net.ApiResponse
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 帖子管理的"动作"层：调用管理接口并根据结果提示、刷新详情。
 */
class PostManageActions(
    private val host: PostDetailActivity,
    private val sheet: PostManageSheet
) {

    /**
     * Every request body reads this id, so it must be set before any action runs; until then it is
     * 0.
     */
    var pid: Int = 0

    /** 通用调用：成功 code==1 则 Toast okToast 并 reloadPost()，按需重载评论；失败 Toast msg 或「操作失败」。 */
    fun call(
        block: suspend () -> ApiResponse<Map<String, Any>>,
        okToast: String = "操作成功",
        reloadComments: Boolean = false
    ) {
        // The coroutine is tied to the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        host.lifecycleScope.launch {
            try {
                val res = block()
                if (res.code == 1) {
                    Toast.makeText(host, okToast, Toast.LENGTH_SHORT).show()
                    host.reloadPost()
                    if (reloadComments) {
                        // Reloads the page the user is on (host.page), not the first page.
                        host.loadComments(host.page)
                    }
                } else {
                    Toast.makeText(host, res.msg.ifEmpty { "操作失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(host, "操作失败：${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun delete(reason: String) {
        host.lifecycleScope.launch {
            try {
                val body = mapOf("pid" to pid, "reason" to reason)
                val res = ApiClient.getPostManageService(host).deletePost(body)
                if (res.code == 1) {
                    Toast.makeText(host, "删除成功", Toast.LENGTH_SHORT).show()
                    // The post has been removed, so the detail screen is closed rather than
                    // reloaded.
                    host.finish()
                } else {
                    Toast.makeText(host, res.msg.ifEmpty { "删除失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(host, "删除失败：${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun report(type: String, label: String) {
        // For type "other" the user writes the report in ReportActivity, which gets the type and
        // label as extras. Every other type is submitted at once, with the label used as the
        // reason.
        if (type == "other") {
            host.startActivity(
                Intent(host, ReportActivity::class.java)
                    .putExtra("type", "post")
                    .putExtra("targetId", pid)
                    .putExtra("reportType", type)
                    .putExtra("typeLabel", label)
            )
        } else {
            host.lifecycleScope.launch {
                try {
                    val body = mapOf(
                        "type" to "post",
                        "target_id" to pid,
                        "report_type" to type,
                        "reason" to label
                    )
                    val res = ApiClient.getPostManageService(host).submitReport(body)
                    Toast.makeText(host, if (res.code == 1) "举报成功，我们会尽快处理" else (res.msg.ifEmpty { "举报失败" }), Toast.LENGTH_SHORT).show()
                } catch (e: CancellationException) {
                    // Rethrowing keeps coroutine cancellation working and avoids showing a failure
                    // Toast when the screen closes.
                    throw e
                } catch (e: Exception) {
                    Log.e("PostManage", "举报提交失败 pid=$pid type=$type", e)
                    Toast.makeText(host, "举报失败：${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** 拉取版块列表并扁平化，弹窗选择后移动帖子 */
    @Suppress("UNCHECKED_CAST")
    fun move() {
        host.lifecycleScope.launch {
            try {
                val res = ApiClient.getService(host).getForumList()
                val data = res.data
                // 优先用 flat，回退 tree，再回退整个 data，递归收集
                val rawFlat = data?.get("flat") ?: data?.get("tree") ?: data
                val names = mutableListOf<String>()
                val fids = mutableListOf<Int>()
                fun walk(arr: List<*>) {
                    arr.forEach { item ->
                        val m = item as? Map<String, Any?> ?: return@forEach
                        // Takes "fid", or "id" if there is no "fid". An entry with no positive id
                        // or an empty name is skipped, but its children are still walked. For
                        // example, {id: 3, name: "A", children: [...]} adds ("A", 3) and then
                        // descends into the children.
                        val fid = (m["fid"] as? Number)?.toInt() ?: (m["id"] as? Number)?.toInt() ?: 0
                        val name = m["name"]?.toString() ?: ""
                        if (fid > 0 && name.isNotEmpty()) {
                            names.add(name)
                            fids.add(fid)
                        }
                        val children = m["children"] as? List<*>
                        if (children != null) walk(children)
                    }
                }
                when (rawFlat) {
                    is List<*> -> walk(rawFlat)
                    is Map<*, *> -> walk(listOf(rawFlat))
                }
                if (names.isEmpty()) {
                    Toast.makeText(host, "暂无版块", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // Names and fids are always appended together, so the picker's index idx points to
                // the same forum in fids.
                sheet.showForumPicker(names) { idx ->
                    call({
                        val body = mapOf("pid" to pid, "fid" to fids[idx])
                        ApiClient.getPostManageService(host).movePost(body)
                    }, okToast = "移动成功")
                }
            } catch (e: Exception) {
                // Network and parsing failures both end in this single generic message.
                Toast.makeText(host, "获取版块失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
