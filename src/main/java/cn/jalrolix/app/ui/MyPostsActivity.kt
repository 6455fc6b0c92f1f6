/*
 * Shows a user's posts in two tabs, selected by the audit value, and loads them in pages of 20 as
 * the list scrolls. initData finds the uid once a token exists, and then reload starts the first
 * page. loadPosts fills or refreshes the list shared with the adapter, and loadMore appends later
 * pages. Both share the page, hasMore and isLoadingMore state, and loadMore drops a late page if
 * the tab has changed meanwhile. parsePost turns each raw map entry into a Post and skips entries
 * that are not maps.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.data.model.Post
import cn.jalrolix.app.databinding.ActivityMyPostsBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyPostsActivity : BaseActivity<ActivityMyPostsBinding>() {

    /**
     * The adapter holds this same list by reference, so every change is followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    private val posts = mutableListOf<Post>()
    /**
     * Page numbers start at 1. reload resets the page, and loadMore raises it before each request.
     */
    private var page = 1
    /**
     * Stays true only while the last page parsed at least 20 posts: 20 keeps it true, 19 clears
     * it.
     */
    private var hasMore = true
    private var audit = 1 // 1=已审核, 0=待审核
    /**
     * Stays 0 when no token is stored, since initData then returns before setting it.
     */
    private var uid = 0

    override fun inflateBinding() = ActivityMyPostsBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "我的帖子"
        binding.btnBack.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = PostAdapter(
            posts = posts,
            simpleRowWhen = { it.isTop || it.isAnnounce || it.isUserTop },
            onClick = { p ->
                if (p.pid > 0) startActivity(Intent(this, PostDetailActivity::class.java).putExtra("pid", p.pid))
            },
        )
        // Fires on every scroll event, so the hasMore and isLoadingMore guards are what stop
        // duplicate requests.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                // With itemCount 20, a last visible position of 18 or more triggers the next page.
                if (lm.findLastVisibleItemPosition() >= lm.itemCount - 2 && hasMore && !isLoadingMore) loadMore()
            }
        })

        binding.tabApproved.setOnClickListener { switchTab(1) }
        binding.tabPending.setOnClickListener { switchTab(0) }
    }

    override fun initData() {
        lifecycleScope.launch {
            val token = TokenManager(this@MyPostsActivity).getToken()
            // Without a token no request is made, and only the empty box is shown.
            if (token.isEmpty()) {
                binding.tvLoading.visibility = View.GONE; binding.progressLoading.visibility = View.GONE
                binding.emptyBox.visibility = View.VISIBLE
                return@launch
            }
            // The uid from the intent counts only if it is positive; otherwise the uid is read
            // from the stored user JSON.
            uid = intent.getIntExtra("uid", 0).takeIf { it > 0 } ?: currentUid()
            reload()
        }
    }

    private suspend fun currentUid(): Int {
        val json = TokenManager(this@MyPostsActivity).getUserJson()
        // optInt gives 0 for a missing uid, and bad JSON also gives 0.
        return try { JSONObject(json).optInt("uid") } catch (_: Exception) { 0 }
    }

    private fun switchTab(newAudit: Int) {
        // Tapping the tab that is already active neither reloads nor recolours.
        if (newAudit == audit) return
        audit = newAudit
        binding.tabApproved.setTextColor(getColor(if (newAudit == 1) R.color.brand_700 else R.color.text_secondary))
        binding.tabPending.setTextColor(getColor(if (newAudit == 0) R.color.brand_700 else R.color.text_secondary))
        reload()
    }

    private var isLoadingMore = false

    /**
     * isLoadingMore is not reset here, so a page request already running finishes and is then
     * dropped by its tab check.
     */
    private fun reload() { page = 1; hasMore = true; loadPosts(true) }

    private fun loadPosts(isRefresh: Boolean) {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MyPostsActivity).getMyPosts(uid, page, 20, audit)
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    if (isRefresh) {
                        posts.clear()
                        // Pinned top_list entries are added only on a refresh, so they appear
                        // once, ahead of page 1.
                        val topList = (data["top_list"] as? List<*>) ?: emptyList<Any>()
                        posts.addAll(topList.mapNotNull { parsePost(it) })
                    }
                    // Takes the list from the "list" key, falls back to the data itself if it is a
                    // list, and otherwise uses an empty list.
                    val list = (data["list"] as? List<*>) ?: (data as? List<*>) ?: emptyList<Any>()
                    val parsed = list.mapNotNull { parsePost(it) }
                    posts.addAll(parsed)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    // Counts parsed posts, so entries that parsePost drops can end paging early.
                    hasMore = parsed.size >= 20
                    binding.recyclerView.visibility = View.VISIBLE; binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On a failure code the list stays as it was; the loading views give way.
                    Toast.makeText(this@MyPostsActivity, "加载失败（${ resp.code }）", Toast.LENGTH_SHORT).show()
                    binding.tvLoading.visibility = View.GONE; binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
                Toast.makeText(this@MyPostsActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                binding.tvLoading.visibility = View.GONE; binding.progressLoading.visibility = View.GONE
                binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadMore() {
        if (isLoadingMore || !hasMore) return
        isLoadingMore = true
        // A failed page is not rolled back; hasMore becomes false instead, and scrolling stops
        // asking.
        page++
        val forAudit = audit
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MyPostsActivity).getMyPosts(uid, page, 20, audit)
                // A page of the tab left meanwhile is not added to the other tab's list.
                if (forAudit != audit) return@launch
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    val list = (data["list"] as? List<*>) ?: (data as? List<*>) ?: emptyList<Any>()
                    val parsed = list.mapNotNull { parsePost(it) }
                    posts.addAll(parsed); binding.recyclerView.adapter?.notifyDataSetChanged(); hasMore = parsed.size >= 20
                } else hasMore = false
            } catch (_: Exception) { hasMore = false
            } finally { isLoadingMore = false }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parsePost(item: Any?): Post? {
        // Returning null lets mapNotNull drop entries that are not maps.
        val m = item as? Map<String, Any?> ?: return null
        val author = m["author"] as? Map<String, Any?>
        val images = (m["images"] as? List<*>)?.mapNotNull { listItem -> listItem?.toString() } ?: emptyList()
        // pid falls back to "id" and then to 0, and the click handler ignores 0. Each flag is true
        // only when its number converts to 1: 1 and 1.0 count, but 2 and the string "1" do not.
        // The author is the nickname if present, else the username.
        return Post(
            pid = (m["pid"] as? Number ?: m["id"] as? Number)?.toInt() ?: 0,
            title = m["title"] as? String ?: "", content = m["content"] as? String ?: "",
            author = author?.get("nickname") as? String ?: author?.get("username") as? String ?: "",
            views = (m["views"] as? Number)?.toInt() ?: 0, comments = (m["comments"] as? Number)?.toInt() ?: 0,
            isAnnounce = (m["is_announce"] as? Number)?.toInt() == 1,
            isDigest = (m["is_digest"] as? Number)?.toInt() == 1,
            images = images,
            giftTotal = (m["gift_total"] as? Number)?.toInt() ?: 0,
            isTop = (m["is_top"] as? Number)?.toInt() == 1,
            isUserTop = (m["is_user_top"] as? Number)?.toInt() == 1,
            isHot = (m["is_hot"] as? Number)?.toInt() == 1,
            isVerified = (m["is_verified"] as? Number)?.toInt() == 1,
            summary = m["summary"] as? String ?: "", createTime = m["create_time"] as? String ?: "",
        )
    }
}
