/*
 * Shows one forum's post list, using the fid from the launching intent. Each page comes from
 * getForumDetail with the current sort and the header controller's tagId. Each page is split into
 * announcement, pinned and normal posts, and a ConcatAdapter shows the top section above the
 * normal list. page, hasMore, loading and loadJob are shared by the scroll listener, reload and
 * loadPosts. reload resets them and cancels the pending job before asking for page 1 again.
 * Sign-in and header rendering go to two controllers, and the header controller also holds the tag
 * state that requests read.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.data.model.Post
import cn.jalrolix.app.databinding.ActivityForumDetailBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 版块详情
 */
class ForumDetailActivity : BaseActivity<ActivityForumDetailBinding>() {

    /**
     * Built over the posts list, so every change to posts must be followed by
     * notifyDataSetChanged.
     */
    private lateinit var adapter: PostAdapter
    private lateinit var topSectionAdapter: TopSectionAdapter
    private lateinit var concatAdapter: ConcatAdapter

    private lateinit var signController: ForumSignController
    private lateinit var headerController: ForumHeaderController

    /**
     * 0 means the extra was missing: initView then shows the error box and loads nothing, and
     * onResume skips the sign status.
     */
    private var fid = 0
    /**
     * Sent unchanged to getForumDetail; updateSortLabel shows the reply label for any value other
     * than digest or new.
     */
    private var sort = "reply"  // reply / digest / new
    /**
     * Next page to request: it starts at 1, is incremented only after a successful response and is
     * reset by reload.
     */
    private var page = 1
    /**
     * Becomes false once a response has fewer raw items than pageSize, which stops the scroll
     * listener from appending.
     */
    private var hasMore = true
    /**
     * Stops overlapping loads. Only the job still stored in loadJob clears it, or reload when it
     * cancels that job.
     */
    private var loading = false
    /**
     * The finally block compares this with its own Job to tell whether it is still the latest
     * load.
     */
    private var loadJob: Job? = null
    /**
     * Taken from body total, else forum post_count, else 0.
     */
    private var totalPosts = 0

    /**
     * A full page means more may follow: 20 raw items keep hasMore true, 13 end paging.
     * Announcements and pinned posts count toward the raw size.
     */
    private val pageSize = 20

    /**
     * Normal posts build up across pages. The two lists below are replaced by every response, so
     * they hold only the latest page's items.
     */
    private val posts         = mutableListOf<Post>()
    private val announcePosts = mutableListOf<Post>()
    private val topPosts      = mutableListOf<Post>()

    private lateinit var tokenManager: TokenManager

    override fun inflateBinding() = ActivityForumDetailBinding.inflate(layoutInflater)

    override fun initView() {
        fid = intent.getIntExtra("fid", 0)
        tokenManager = TokenManager(this)

        // Created after fid and tokenManager are set, because the sign controller is given both.
        signController = ForumSignController(this, binding, tokenManager, fid)
        headerController = ForumHeaderController(this, binding)

        binding.btnBack.setOnClickListener { goBack() }
        binding.btnRetry.setOnClickListener { reload() }

        // 搜索 / 消息
        binding.btnSearch.setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        binding.btnMessage.setOnClickListener { startActivity(Intent(this, MessageActivity::class.java)) }

        // 版块信息区跳转
        binding.forumInfoSection.setOnClickListener {
            if (fid > 0) startActivity(Intent(this, ForumInfoActivity::class.java).putExtra("fid", fid))
        }

        // 排序按钮
        binding.btnSort.setOnClickListener { toggleSortMenu(true) }
        binding.optSortReply.setOnClickListener { selectSort("reply") }
        binding.optSortDigest.setOnClickListener { selectSort("digest") }
        binding.optSortNew.setOnClickListener { selectSort("new") }
        binding.sortMask.setOnClickListener { toggleSortMenu(false) }
        updateSortLabel()

        // 论坛达人
        binding.btnExpertRank.setOnClickListener {
            val intent = Intent(this, ExpertsRankActivity::class.java)
            intent.putExtra("fid", fid)
            startActivity(intent)
        }

        // 签到按钮
        binding.btnSign.setOnClickListener { signController.handleSign() }

        // 列表
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PostAdapter(posts) { openPost(it.pid) }
        topSectionAdapter = TopSectionAdapter { openPost(it.pid) }
        // The top section comes first, so positions in the combined list count its items before
        // the posts.
        concatAdapter = ConcatAdapter(topSectionAdapter, adapter)
        binding.recyclerView.adapter = concatAdapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                val last = lm.findLastVisibleItemPosition()
                // Uses the combined count: with 40 items, a last visible position of 37 starts a
                // load. This fires on every scroll event, and the loading check in loadPosts drops
                // repeats.
                if (last >= concatAdapter.itemCount - 3 && !loading && hasMore) loadPosts(true)
            }
        })

        binding.swipeRefresh.setOnRefreshListener { reload() }

        // Kept outside the listener so that the values from ACTION_DOWN survive until ACTION_UP.
        var touchStartX = 0f
        var touchStartY = 0f
        binding.recyclerView.setOnTouchListener { _, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> { touchStartX = ev.x; touchStartY = ev.y }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val dx = ev.x - touchStartX
                    val dy = ev.y - touchStartY
                    // A swipe needs at least 80 px sideways and at least 1.5 times the vertical
                    // move. For dx = -120 and dy = 60, 120 ≥ 90 holds, so this is a left swipe.
                    if (kotlin.math.abs(dx) >= 80 && kotlin.math.abs(dx) >= kotlin.math.abs(dy) * 1.5f) {
                        switchTagByGesture(swipeLeft = dx < 0)
                    }
                }
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and item taps
            // still work.
            false
        }

        binding.fabCreate.setOnClickListener { goCreate() }

        // 底部 TabBar
        ViewCompat.setOnApplyWindowInsetsListener(binding.tabbar.root) { v, insets ->
            val p = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom padding follows the system bar insets; the other sides keep their
            // values.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, p.bottom)
            insets
        }
        // Each tab returns its index to the caller through returnToTab. The forum tab has no
        // listener and is drawn as active.
        binding.tabbar.tabGame.setOnClickListener     { returnToTab(0) }
        binding.tabbar.tabHome.setOnClickListener     { returnToTab(1) }
        binding.tabbar.tabDiscover.setOnClickListener { returnToTab(3) }
        binding.tabbar.tabProfile.setOnClickListener  { returnToTab(4) }
        binding.tabbar.ivForum.setImageResource(R.drawable.ic_grid_active)
        binding.tabbar.tvForum.setTextColor(getColor(R.color.primary))

        // 设置签到面板点击
        signController.bindSignPanelClicks()

        // This comes after all listeners are set, so back, retry and the tab bar still respond on
        // the error screen.
        if (fid <= 0) {
            binding.tvError.text = "版块参数缺失（fid=0）"
            showState("error")
            return
        }
        showState("loading")
        loadPosts(false)
        // Sign status loads alongside the first page and is refreshed again in onResume.
        signController.loadSignStatus()
    }

    override fun onResume() {
        super.onResume()
        if (fid > 0) signController.loadSignStatus()
    }

    // ── 底部导航 ──
    private fun goBack() { finish() }

    private fun goCreate() {
        // The token is read inside lifecycleScope; an empty token opens login instead of post
        // creation.
        lifecycleScope.launch {
            val token = tokenManager.getToken()
            if (token.isNotEmpty()) {
                startActivity(Intent(this@ForumDetailActivity, PostCreateActivity::class.java).putExtra("fid", fid))
            } else {
                startActivity(Intent(this@ForumDetailActivity, LoginActivity::class.java))
            }
        }
    }

    private fun returnToTab(index: Int) {
        val data = Intent()
        data.putExtra("tab_index", index)
        // The caller receives tab_index in the RESULT_OK data.
        setResult(RESULT_OK, data)
        finish()
    }

    internal fun openPost(pid: Int) {
        startActivity(Intent(this, PostDetailActivity::class.java).putExtra("pid", pid))
    }

    // ── 排序下拉菜单 ──

    private fun toggleSortMenu(show: Boolean) {
        binding.sortMask.visibility = if (show) View.VISIBLE else View.GONE
        binding.sortDropdown.visibility = if (show) View.VISIBLE else View.GONE
        // Highlights are set only when opening, from the sort value at that moment.
        if (show) {
            // 高亮当前选中项
            binding.optSortReply.setBackgroundColor(if (sort == "reply") 0xFFF5F5F5.toInt() else 0)
            binding.optSortReply.setTextColor(if (sort == "reply") ColorTokens.BRAND_700 else ColorTokens.TEXT)
            binding.optSortReply.paint.isFakeBoldText = (sort == "reply")

            binding.optSortDigest.setBackgroundColor(if (sort == "digest") 0xFFF5F5F5.toInt() else 0)
            binding.optSortDigest.setTextColor(if (sort == "digest") ColorTokens.BRAND_700 else ColorTokens.TEXT)
            binding.optSortDigest.paint.isFakeBoldText = (sort == "digest")

            binding.optSortNew.setBackgroundColor(if (sort == "new") 0xFFF5F5F5.toInt() else 0)
            binding.optSortNew.setTextColor(if (sort == "new") ColorTokens.BRAND_700 else ColorTokens.TEXT)
            binding.optSortNew.paint.isFakeBoldText = (sort == "new")
        }
    }

    private fun selectSort(s: String) {
        toggleSortMenu(false)
        // Picking the sort already in use only closes the menu.
        if (sort == s) return
        sort = s
        updateSortLabel()
        reload()
    }

    private fun updateSortLabel() {
        binding.tvSortLabel.text = when (sort) {
            "digest" -> "按本版精华"
            "new"   -> "按发布时间"
            else    -> "按回复时间"
        }
    }

    private fun switchTagByGesture(swipeLeft: Boolean) {
        // Tag id 0 is put before the forum's tags, and tags without a numeric id become 0. With
        // tags [5, 8] the list is [0, 5, 8]: from 5, a left swipe goes to 8 and a right swipe to
        // 0. A tagId not in the list gives index -1, and nothing happens.
        val tagIds = mutableListOf(0).also { list ->
            headerController.forumTags.forEach { tag -> list.add((tag["id"] as? Number)?.toInt() ?: 0) }
        }
        val idx = tagIds.indexOf(headerController.tagId)
        if (swipeLeft && idx >= 0 && idx < tagIds.size - 1) switchTag(tagIds[idx + 1])
        else if (!swipeLeft && idx > 0) switchTag(tagIds[idx - 1])
    }

    internal fun switchTag(id: Int) {
        // A repeated id does not trigger a reload.
        if (headerController.tagId == id) return
        headerController.tagId = id
        reload()
    }

    private fun reload() {
        // Both adapters are shown empty before the new first page arrives.
        posts.clear(); announcePosts.clear(); topPosts.clear()
        adapter.notifyDataSetChanged()
        topSectionAdapter.submit(announcePosts, topPosts)
        page = 1; hasMore = true; totalPosts = 0
        // A page still on its way belongs to the old sort or tag, so it is dropped.
        loadJob?.cancel(); loading = false
        showState("loading")
        loadPosts(false)
    }

    /**
     * Only the view named by state is shown; any other string hides all four.
     */
    private fun showState(state: String) {
        binding.swipeRefresh.visibility = if (state == "list")    View.VISIBLE else View.GONE
        binding.tvLoading.visibility    = if (state == "loading") View.VISIBLE else View.GONE
        binding.emptyBox.visibility     = if (state == "empty")   View.VISIBLE else View.GONE
        binding.errorBox.visibility     = if (state == "error")   View.VISIBLE else View.GONE
    }

    private fun loadPosts(append: Boolean) {
        if (loading) return
        loading = true
        loadJob = lifecycleScope.launch {
            try {
                val res = ApiClient.getService(this@ForumDetailActivity)
                    .getForumDetail(fid, 0, sort, page, headerController.tagId)
                // A code other than 1 or null data counts as failure. Only the first page shows
                // it, and an append fails silently.
                if (res.code != 1 || res.data == null) {
                    if (!append) { binding.tvError.text = "加载失败：接口返回异常（code=${res.code}）"; showState("error") }
                    return@launch
                }

                val body = res.data
                // The header, moderators, tags and total are updated only when a forum or info map
                // is present.
                val forum = (body["forum"] as? Map<*, *>) ?: (body["info"] as? Map<*, *>)
                if (forum != null) {
                    bindForumHeader(forum)

                    // 版主列表
                    headerController.moderators = (body["moderators"] as? List<*>)?.filterIsInstance<Map<*, *>>()
                        ?: (forum["moderators"] as? List<*>)?.filterIsInstance<Map<*, *>>()
                        ?: emptyList()
                    headerController.renderModerators()

                    // 标签栏
                    headerController.forumTags = (forum["tags"] as? List<*>)?.filterIsInstance<Map<*, *>>()
                        ?: emptyList()
                    headerController.renderTagBar()
                    totalPosts = (body["total"] as? Number)?.toInt() ?: (forum["post_count"] as? Number)?.toInt() ?: 0
                    binding.tvForumPosts.text = formatHeat(totalPosts)
                }

                val rawList = (body["posts"] as? List<*>) ?: (body["list"] as? List<*>) ?: emptyList<Any>()
                val fetched = ForumPostParser.fromList(rawList)
                // Cleared on appends too, so the top section always shows the latest page's
                // announcements and pinned posts.
                announcePosts.clear(); topPosts.clear()
                val (annPosts, tops, normalPosts) = ForumPostParser.partition(fetched)
                announcePosts.addAll(annPosts)
                topPosts.addAll(tops)
                if (append) posts.addAll(normalPosts) else { posts.clear(); posts.addAll(normalPosts) }

                adapter.notifyDataSetChanged()
                topSectionAdapter.submit(announcePosts, topPosts)
                // Based on rawList, before partition removes announcements and pinned posts.
                hasMore = rawList.size >= pageSize
                // Only the first page changes the state, and it shows empty only when all three
                // lists are empty.
                if (!append) showState(if (posts.isEmpty() && announcePosts.isEmpty() && topPosts.isEmpty()) "empty" else "list")
                page++
            } catch (e: CancellationException) {
                // Rethrown so that a load cancelled by reload shows no error.
                throw e
            } catch (e: Exception) {
                // A failed first page shows the error box; a failed append only shows a toast and
                // keeps the list.
                if (!append) { binding.tvError.text = "加载失败：${ErrorMapper.userMessage(e)}"; showState("error") }
                else Toast.makeText(this@ForumDetailActivity, "加载更多失败：${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after return@launch as well, so loading is cleared and the refresh spinner
                // stops on every outcome of the latest load; a load that reload cancelled leaves both
                // to the one that replaced it.
                if (loadJob == coroutineContext[Job]) { loading = false; binding.swipeRefresh.isRefreshing = false }
            }
        }
    }

    private fun bindForumHeader(forum: Map<*, *>) {
        val name = forum["name"] as? String ?: ""
        // The name is set only when the title is empty or still the placeholder, so a title
        // already shown stays.
        if (binding.tvForumName.text.isNullOrEmpty() || binding.tvForumName.text == "版块详情") {
            binding.tvForumName.text = name
        }
        val viewCount = (forum["view_count"] as? Number)?.toInt() ?: 0
        binding.tvForumHeat.text = formatHeat(viewCount)

        val icon     = forum["icon"] as? String ?: ""
        val iconType = forum["icon_type"] as? String ?: ""
        val color    = forum["color"] as? String ?: ""
        bindForumIcon(icon, iconType, color)
        binding.forumHeader.visibility = View.VISIBLE
    }

    private fun bindForumIcon(icon: String, iconType: String, color: String) {
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // 12 dp in pixels; at density 3 this is 36 px.
            cornerRadius = 12 * resources.displayMetrics.density
            // An empty or unparsable color falls back to ColorTokens.BRAND_HEX through parseColor.
            setColor(parseColor(color, ColorTokens.BRAND_HEX))
        }
        binding.ivForumIcon.background = bg

        // Emoji icons show as text, a non-empty icon string loads through Glide, and anything else
        // clears the image view.
        if (iconType == "emoji") {
            binding.tvForumIconEmoji.visibility = View.VISIBLE
            binding.tvForumIconEmoji.text = icon
            binding.ivForumIcon.visibility = View.GONE
        } else if (icon.isNotEmpty()) {
            binding.tvForumIconEmoji.visibility = View.GONE
            binding.ivForumIcon.visibility = View.VISIBLE
            Glide.with(this).load(PostAdapter.toImageUrl(icon)).into(binding.ivForumIcon)
        } else {
            binding.tvForumIconEmoji.visibility = View.GONE
            binding.ivForumIcon.visibility = View.VISIBLE
            binding.ivForumIcon.setImageDrawable(null)
        }
    }

    /** dp 转 px */
    internal fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

}
