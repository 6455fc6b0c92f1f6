/*
 * Shows one post and its comments, using the "pid" intent extra as the post id. initView builds
 * the helpers and listeners first, then starts loadPost and loadComments(1) together. The post
 * sets the author uid, lock flag and like and favorite state. Comments are fetched one page at a
 * time into `comments`, and renderComments filters and shows them again on every toggle. The
 * comment dialog is dismissed and rebuilt around image picking, so its text, uploaded image URLs
 * and reply target live in the pending fields between dialogs.
 */
package cn.jalrolix.app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityPostDetailBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.launch
import org.json.JSONObject

class PostDetailActivity : BaseActivity<ActivityPostDetailBinding>() {

    override fun inflateBinding(): ActivityPostDetailBinding = ActivityPostDetailBinding.inflate(layoutInflater)

    /**
     * Stays 0 when the extra is missing, and then nothing is loaded.
     */
    private var pid = 0
    private val pageSize = 20
    /**
     * The current 1-based comment page. It changes only after a fetch returns data, so a failed
     * page switch keeps the old page.
     */
    internal var page = 1
    /**
     * Never below 1, because loadComments clamps it with maxOf.
     */
    private var totalPages = 1
    /**
     * Taken from the server "total", or from the current page's size when that field is missing.
     * It feeds the page count and the last-page jump after posting.
     */
    private var commentTotal = 0
    private var onlyAuthor = false
    private var postAuthorUid = 0
    private var liked = false
    private var favorited = false
    private var likes = 0
    private var isLocked = false
    /**
     * Holds only the current page, so the author-only filter never looks beyond this page.
     */
    private var comments: List<JSONObject> = emptyList()
    private var currentDialog: CommentInputDialog? = null
    /**
     * Blocks a second send while a request is in flight. It is cleared in submitComment's finally
     * block.
     */
    private var submitting = false
    /**
     * pendingText, pendingImages and pendingReplyTarget outlive each dialog instance. They are
     * cleared only after a successful submit.
     */
    private var pendingText = ""
    private val pendingImages = mutableListOf<String>()
    private var pendingReplyTarget: JSONObject? = null
    private lateinit var commentAdapter: PostCommentAdapter
    private lateinit var bodyRenderer: PostBodyRenderer
    private lateinit var tokenManager: TokenManager
    private lateinit var manageController: PostManageController

    /**
     * The helpers are created before any listener can use them. pid is read last, so both loads
     * start with every view wired.
     */
    override fun initView() {
        binding.btnBack.setOnSingleClickListener { finish() }
        commentAdapter = PostCommentAdapter(this)
        bodyRenderer = PostBodyRenderer(this, binding)
        tokenManager = TokenManager(this)
        manageController = PostManageController(this, tokenManager)

        // 加载权限表
        manageController.loadPermissions()

        // 点击帖子正文 → 弹出管理菜单
        binding.llPostBody.setOnSingleClickListener { manageController.openMenu() }

        binding.rvComments.layoutManager = LinearLayoutManager(this)
        binding.rvComments.adapter = commentAdapter

        binding.btnLouHit.setOnSingleClickListener {
            // Toggling re-renders the cached page without any network call.
            onlyAuthor = !onlyAuthor
            binding.btnLou.setBackgroundResource(if (onlyAuthor) R.drawable.bg_lou_btn_active else R.drawable.bg_lou_btn)
            binding.tvLou.setTextColor(ContextCompat.getColor(this, if (onlyAuthor) R.color.white else R.color.c666666))
            renderComments()
        }
        binding.btnFavHit.setOnSingleClickListener { toggleFavorite() }
        binding.btnLikeHit.setOnSingleClickListener { toggleLike() }
        // These bounds checks are the only guard, because updatePager dims the buttons without
        // disabling them.
        binding.btnPrevPage.setOnSingleClickListener { if (page > 1) loadComments(page - 1) }
        binding.btnNextPage.setOnSingleClickListener { if (page < totalPages) loadComments(page + 1) }
        binding.tvPager.setOnSingleClickListener {
            if (totalPages > 1) {
                // The chosen page is ignored when it is out of range or equals the current one.
                PostPagerSheet(this).show(page, totalPages) { p ->
                    if (p in 1..totalPages && p != page) loadComments(p)
                }
            }
        }
        binding.btnComment.setOnSingleClickListener {
            // While the post is locked, tapping the comment button does nothing.
            if (isLocked) return@setOnSingleClickListener
            showCommentDialog()
        }

        pid = intent.getIntExtra("pid", 0)
        // The post and comments load concurrently. Until the post arrives, postAuthorUid is 0, and
        // the author filter shows everything.
        if (pid > 0) { loadPost(); loadComments(1) }
    }

    private fun loadPost() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostDetailActivity).getPostDetail(pid)
                val d = resp.data
                val title = d?.get("title") as? String
                val body = d?.get("content") as? String
                // Missing data, or an empty title together with empty content, is treated as a
                // missing post. Comments are disabled and the rest of the binding is skipped.
                if (d == null || (title.isNullOrEmpty() && body.isNullOrEmpty())) {
                    binding.tvTitle.text = "帖子不存在或已删除"
                    bodyRenderer.renderDeletedBody()
                    binding.btnComment.isEnabled = false
                    binding.tvStats.text = "帖子不存在或已被删除"
                    return@launch
                }

                // 绑定帖子数据到管理菜单
                manageController.bind(pid, d)

                // 标题
                TitleBracket.applyDetailTitle(binding.tvTitle, title ?: "")

                // 已删除帖子的处理（is_deleted 为整数 0/1 或布尔）
                val postDeleted = (d["is_deleted"] as? Boolean) ?: ((d["is_deleted"] as? Number)?.toInt() == 1)

                // 作者头部
                bodyRenderer.renderAuthorBlock(d)

                // 渲染正文（已删除不渲染）
                if (!postDeleted) bodyRenderer.renderRichBody(d)

                // 作者 uid
                val author = d["author"] as? Map<String, Any?>
                // Prefers author.uid, then a top-level uid, then 0. Zero makes renderComments
                // ignore the author-only filter.
                postAuthorUid = (author?.get("uid") as? Number)?.toInt()
                    ?: (d["uid"] as? Number)?.toInt() ?: 0

                // 点赞/收藏/统计 — 兼容两种字段名
                liked = (d["liked"] as? Boolean) ?: (d["is_liked"] as? Boolean) ?: false
                favorited = (d["favorited"] as? Boolean) ?: (d["is_favorited"] as? Boolean) ?: false
                likes = (d["likes"] as? Number)?.toInt() ?: 0
                val views = (d["views"] as? Number)?.toInt() ?: 0
                val comm = (d["comments"] as? Number)?.toInt() ?: 0
                // The line must end in "N 赞", because toggleLike rewrites that suffix by regex.
                // For example, "10 浏览 · 2 评论 · 5 赞".
                binding.tvStats.text = "$views 浏览 · $comm 评论 · $likes 赞"

                // 锁帖
                val locked = (d["is_locked"] as? Boolean) ?: ((d["is_locked"] as? Number)?.toInt() == 1)
                setLocked(locked)

                // 已删除帖子 — 按钮样式
                if (postDeleted) bodyRenderer.applyDeletedButton()

                // Runs after applyDetailTitle, so a deleted post's styled title is replaced.
                if (postDeleted) binding.tvTitle.text = "/* 话题已删除 */"

                updateLikeFavIcons()
            } catch (e: Exception) {
                // Any failure only shows a toast, and views already bound keep their values.
                Toast.makeText(this@PostDetailActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * For example, total 45 with pageSize 20 gives (45+19)/20 = 3 pages. A total of 0 gives 0,
     * which is clamped to 1.
     */
    internal fun loadComments(target: Int) {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostDetailActivity).getPostComments(pid, target, pageSize)
                val d = resp.data
                if (d != null) {
                    page = target
                    val list = (d["list"] as? List<*>) ?: emptyList<Any>()
                    comments = list.mapNotNull {
                        // Entries may arrive as JSONObject or as Map. Maps are converted, and
                        // anything else is dropped.
                        when (it) { is JSONObject -> it; is Map<*, *> -> JSONObject(it as Map<*, Any?>); else -> null }
                    }
                    commentTotal = (d["total"] as? Number)?.toInt() ?: comments.size
                    totalPages = maxOf(1, (commentTotal + pageSize - 1) / pageSize)
                    renderComments()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PostDetailActivity, "评论加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderComments() {
        // The filter applies only once the author uid is known.
        val shown = if (onlyAuthor && postAuthorUid > 0) {
            comments.filter { commentUid(it) == postAuthorUid }
        } else comments
        commentAdapter.submit(shown, postAuthorUid, page, pageSize)
        // Shows the server total even when the author filter hides some comments.
        binding.tvCommentSection.text = "评论$commentTotal"
        binding.tvCommentsEmpty.visibility = if (shown.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        updatePager()
    }

    /**
     * A nested author object with a uid wins. Otherwise the top-level uid is used, and optInt
     * yields 0 when it is absent.
     */
    internal fun commentUid(c: JSONObject): Int {
        val a = c.optJSONObject("author")
        return if (a != null && a.has("uid")) a.optInt("uid") else c.optInt("uid")
    }

    internal fun showCommentActions(c: JSONObject) { manageController.showCommentMenu(c) }

    private fun updatePager() {
        binding.tvPager.text = "$page/$totalPages"
        // Only the alpha changes. The click handlers in initView enforce the limits.
        binding.btnPrevPage.alpha = if (page <= 1) 0.3f else 1f
        binding.btnNextPage.alpha = if (page < totalPages) 1f else 0.3f
    }

    /**
     * A new dialog is built on every call. The reply target is stored so the dialog can be rebuilt
     * after the image picker returns.
     */
    internal fun showCommentDialog(replyTarget: JSONObject? = null) {
        pendingReplyTarget = replyTarget
        val hint = if (replyTarget != null) "回复 ${replyNickname(replyTarget)}" else "发表评论"
        val title = if (replyTarget != null) "回复" else "发表评论"
        currentDialog = CommentInputDialog(this, title, hint,
            onPickImage = {
                // 保存输入状态并关闭弹窗
                pendingText = currentDialog?.getInputText() ?: ""
                currentDialog?.dismiss()
                currentDialog = null
                pickImage.launch(Intent(this, ImagePickerActivity::class.java))
            },
            onPickMention = {
                mentionLauncher.launch(Intent(this, PostMentionActivity::class.java))
            },
            onSend = { content, mentionUids, dlg ->
                if (!submitting) {
                    // The flag is set and the button disabled before the request starts, which
                    // stops a second tap from posting twice.
                    submitting = true
                    dlg.setSendEnabled(false)
                    submitComment(content, replyTarget, mentionUids, dlg)
                }
            }
        )
        // Restoring the state requires the dialog to be shown first. Every accumulated image URL
        // is re-added to each new dialog.
        currentDialog?.show()
        // 恢复之前的图片和输入文字
        pendingImages.forEach { currentDialog?.addImage(it) }
        if (pendingText.isNotEmpty()) currentDialog?.setInputText(pendingText)
    }

    /**
     * On cancel, the dialog is reopened with the saved text, images and reply target.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode != Activity.RESULT_OK) {
            // 取消选图 → 重新弹出评论框
            showCommentDialog(pendingReplyTarget)
            return@registerForActivityResult
        }
        // When no "uris" list comes back, the callback returns without reopening the dialog.
        val uris = result.data?.getParcelableArrayListExtra<Uri>("uris") ?: return@registerForActivityResult
        lifecycleScope.launch {
            Toast.makeText(this@PostDetailActivity, "上传 ${uris.size} 张...", Toast.LENGTH_SHORT).show()
            var ok = 0
            for (uri in uris) {
                // Uploads run one after another. A null or empty URL counts as a failure and is
                // not kept.
                val url = cn.jalrolix.app.utils.UploadUtil.upload(this@PostDetailActivity, uri)
                if (!url.isNullOrEmpty()) { pendingImages.add(url); ok++ }
            }
            // For example, 3 picked and 2 uploaded shows "2/3 张上传成功". When every upload succeeds,
            // only the starting toast appears.
            if (ok < uris.size) {
                Toast.makeText(this@PostDetailActivity, "$ok/${uris.size} 张上传成功", Toast.LENGTH_SHORT).show()
            }
            // 重新弹评论框并保持状态
            showCommentDialog(pendingReplyTarget)
        }
    }

    private val mentionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uid = result.data?.getIntExtra("uid", 0) ?: 0
        val name = result.data?.getStringExtra("name") ?: return@registerForActivityResult
        if (uid > 0) currentDialog?.insertMention(uid, name)
    }

    /**
     * Uses the top-level nickname first, then the author's. "用户" is used only when there is no
     * author object.
     */
    private fun replyNickname(c: JSONObject): String {
        val a = c.optJSONObject("author")
        return c.optString("nickname").ifEmpty { a?.optString("nickname") ?: "用户" }
    }

    /** 评论的 cid */
    private fun commentCid(c: JSONObject) = c.optInt("cid")

    /**
     * Without a reply target, replyId and targetUid are 0. Mentions are sent as a JSON array
     * string, such as "[3,7]", or as an empty string.
     */
    private fun submitComment(content: String, replyTarget: JSONObject?, mentionUids: List<Int>, dlg: CommentInputDialog) {
        lifecycleScope.launch {
            try {
                val replyId = replyTarget?.let { commentCid(it) } ?: 0
                val targetUid = replyTarget?.let { commentUid(it) } ?: 0
                val api = ApiClient.getService(this@PostDetailActivity)
                val mentionJson = if (mentionUids.isNotEmpty()) org.json.JSONArray(mentionUids).toString() else ""
                val resp = api.addPostComment(pid, content, replyId, targetUid, mentionJson)
                if (resp.code == 1) {
                    Toast.makeText(this@PostDetailActivity, "评论成功", Toast.LENGTH_SHORT).show()
                    dlg.dismiss()
                    pendingImages.clear()
                    pendingText = ""
                    pendingReplyTarget = null
                    // Assumes the new comment is number commentTotal+1. For example, 40 comments
                    // gives (40+20)/20 = 3, so the new 41st comment is on page 3. With 39
                    // comments, 59/20 gives page 2.
                    val lastPage = maxOf(1, (commentTotal + pageSize) / pageSize)
                    loadComments(lastPage)
                } else {
                    Toast.makeText(this@PostDetailActivity, resp.msg.ifEmpty { "评论失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PostDetailActivity, "评论失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and exceptions alike. On a failed send, the dialog
                // stays open with its button usable again.
                submitting = false
                dlg.setSendEnabled(true)
            }
        }
    }

    /**
     * Only records the state and restyles the views. The click handler reads isLocked.
     */
    private fun setLocked(locked: Boolean) {
        isLocked = locked
        binding.btnComment.setBackgroundResource(if (locked) R.drawable.bg_comment_btn_locked else R.drawable.bg_comment_btn)
        binding.ivLock.visibility = if (locked) android.view.View.VISIBLE else android.view.View.GONE
        binding.tvComment.text = if (locked) "已锁定" else "我也来评论"
    }

    private fun updateLikeFavIcons() {
        binding.ivFav.setImageResource(if (favorited) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline)
        binding.ivLike.setImageResource(if (liked) R.drawable.ic_thumb_filled else R.drawable.ic_thumb_outline)
    }

    /**
     * The server response decides the new state. "is_liked" may be a Boolean or 0/1, and a missing
     * count keeps the old one.
     */
    private fun toggleLike() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostDetailActivity).togglePostLike(pid)
                if (resp.code == 1 && resp.data != null) {
                    val d = resp.data
                    liked = (d["is_liked"] as? Boolean) ?: ((d["is_liked"] as? Number)?.toInt() == 1)
                    likes = (d["likes"] as? Number)?.toInt() ?: likes
                    // The stats line keeps its views and comments; only its like count follows.
                    binding.tvStats.text = binding.tvStats.text.toString().replace(Regex("\\d+ 赞$"), "$likes 赞")
                    updateLikeFavIcons()
                } else {
                    Toast.makeText(this@PostDetailActivity, resp.msg.ifEmpty { "点赞失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PostDetailActivity, "点赞失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun toggleFavorite() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostDetailActivity).togglePostFavorite(pid)
                if (resp.code == 1 && resp.data != null) {
                    val d = resp.data
                    // Only the icon changes here, because the stats line has no favorite count.
                    favorited = (d["is_favorited"] as? Boolean) ?: ((d["is_favorited"] as? Number)?.toInt() == 1)
                    updateLikeFavIcons()
                } else {
                    Toast.makeText(this@PostDetailActivity, resp.msg.ifEmpty { "收藏失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PostDetailActivity, "收藏失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reloads only the post. The comments stay on the current page.
     */
    internal fun reloadPost() { loadPost() }

    /**
     * Guards against a call before initView has created the controller.
     */
    internal fun openPostMenu() { if (::manageController.isInitialized) manageController.openMenu() }

    /**
     * The dp value is scaled by screen density and truncated. At density 2.75, dp8 gives 22
     * pixels.
     */
    internal fun dp3() = (3 * resources.displayMetrics.density).toInt()
    internal fun dp4() = (4 * resources.displayMetrics.density).toInt()
    internal fun dp8() = (8 * resources.displayMetrics.density).toInt()
    internal fun dp300() = (300 * resources.displayMetrics.density).toInt()
    /**
     * The fallback goes through the same parser. If the fallback is also invalid, its exception
     * reaches the caller.
     */
    internal fun parseTagColor(hex: String, fallback: String): Int {
        return try { Color.parseColor(hex) } catch (_: Exception) { Color.parseColor(fallback) }
    }
}
