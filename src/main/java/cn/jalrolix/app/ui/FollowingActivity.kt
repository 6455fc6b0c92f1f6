/*
 * Shows a paged list of posts from followed users, or a login prompt when no token is stored.
 * initData checks the token and, if one exists, starts the first page through loadPosts(true);
 * after that, the scroll listener calls loadMore to append later pages. Both loaders fill the same
 * posts list that the adapter displays and call notifyDataSetChanged after each change. page,
 * hasMore and isLoadingMore hold the paging state, and parsePost turns each raw response entry
 * into a Post.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.data.model.Post
import cn.jalrolix.app.databinding.ActivityFollowingBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.launch

class FollowingActivity : BaseActivity<ActivityFollowingBinding>() {

    /**
     * The adapter is given this same list instance, so entries appear on screen only after a
     * notify call on the adapter.
     */
    private val posts = mutableListOf<Post>()
    /**
     * Page numbers start at 1, and the first request always uses page 1.
     */
    private var page = 1
    /**
     * Once this is false, the scroll listener and loadMore stop asking for more pages.
     */
    private var hasMore = true
    /**
     * Keeps repeated scroll events from starting overlapping loadMore requests.
     */
    private var isLoadingMore = false

    override fun inflateBinding(): ActivityFollowingBinding = ActivityFollowingBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "我的关注"
        binding.btnBack.setOnSingleClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Only posts with a positive pid open the detail screen; parsePost sets pid to 0 when
        // neither pid nor id is a number.
        binding.recyclerView.adapter = PostAdapter(
            posts,
            onClick = { p ->
                if (p.pid > 0) startActivity(Intent(this, PostDetailActivity::class.java).putExtra("pid", p.pid))
            }
        )
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible = lm.findLastVisibleItemPosition()
                // onScrolled fires many times during a scroll, so the flags gate it; with 10 items
                // loaded, reaching position 8 triggers the next page.
                if (lastVisible >= lm.itemCount - 2 && hasMore && !isLoadingMore) {
                    loadMore()
                }
            }
        })

        binding.btnLogin.setOnSingleClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
    }

    override fun initData() {
        lifecycleScope.launch {
            // An empty token is treated as logged out, and no request is sent.
            val token = TokenManager(this@FollowingActivity).getToken()
            if (token.isNotEmpty()) {
                page = 1; hasMore = true
                loadPosts(true)
            } else {
                // Hides the loading indicators and shows the login box in place of the list.
                binding.progressLoading.visibility = View.GONE
                binding.tvLoading.visibility = View.GONE
                binding.progressLoading.visibility = View.GONE
                binding.loginBox.visibility = View.VISIBLE
            }
        }
    }

    private fun loadPosts(reset: Boolean) {
        lifecycleScope.launch {
            try {
                val r = ApiClient.getService(this@FollowingActivity).getFollowingPosts(page = page, pageSize = 10)
                if (r.code == 1 && r.data != null) {
                    // The response data can be a map holding a list under "list" or a list itself;
                    // any other shape counts as an empty page.
                    val list = (r.data["list"] as? List<*>) ?: (r.data as? List<*>) ?: emptyList<Any>()
                    // The old posts are cleared only after a successful response, so a failed
                    // refresh keeps what was already shown.
                    if (reset) posts.clear()
                    val newPosts = list.mapNotNull { parsePost(it) }
                    posts.addAll(newPosts)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    // A page counts as full only when 10 parsed posts come back; 7 posts means the
                    // end, and entries that parsePost drops count against the 10.
                    hasMore = newPosts.size >= 10
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.progressLoading.visibility = View.GONE
                    binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On a server error the error code is shown, and any posts already listed stay
                    // in place.
                    Toast.makeText(this@FollowingActivity, "加载失败（${r.code}）", Toast.LENGTH_SHORT).show()
                    binding.progressLoading.visibility = View.GONE; binding.tvLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
                Toast.makeText(this@FollowingActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                binding.progressLoading.visibility = View.GONE; binding.tvLoading.visibility = View.GONE
                binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadMore() {
        if (isLoadingMore || !hasMore) return
        // page is raised before the request and is not rolled back; a failure sets hasMore to
        // false, so paging stops instead of retrying that page.
        isLoadingMore = true; page++
        lifecycleScope.launch {
            try {
                val r = ApiClient.getService(this@FollowingActivity).getFollowingPosts(page = page, pageSize = 10)
                // A server error or exception ends paging for this screen, and finally always
                // clears the loading flag.
                if (r.code == 1 && r.data != null) {
                    val list = (r.data["list"] as? List<*>) ?: (r.data as? List<*>) ?: emptyList<Any>()
                    val newPosts = list.mapNotNull { parsePost(it) }
                    posts.addAll(newPosts)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    hasMore = newPosts.size >= 10
                } else { hasMore = false }
            } catch (_: Exception) { hasMore = false }
            finally { isLoadingMore = false }
        }
    }

    private fun parsePost(any: Any?): Post? {
        // Entries that are not maps return null, so mapNotNull skips them.
        val m = any as? Map<*, *> ?: return null
        val author = m["author"] as? Map<*, *>
        // Missing fields get empty or zero defaults, and each flag is true only when its value
        // equals 1; author uses nickname, then username.
        return Post(
            pid = (m["pid"] as? Number)?.toInt() ?: (m["id"] as? Number)?.toInt() ?: 0,
            title = m["title"] as? String ?: "",
            content = m["content"] as? String ?: "",
            author = author?.get("nickname") as? String ?: author?.get("username") as? String ?: "",
            views = (m["views"] as? Number)?.toInt() ?: 0,
            comments = (m["comments"] as? Number)?.toInt() ?: 0,
            isAnnounce = (m["is_announce"] as? Number)?.toInt() == 1,
            isDigest = (m["is_digest"] as? Number)?.toInt() == 1,
            images = (m["images"] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList(),
            giftTotal = (m["gift_total"] as? Number)?.toInt() ?: 0,
            isTop = (m["is_top"] as? Number)?.toInt() == 1,
            isUserTop = (m["is_user_top"] as? Number)?.toInt() == 1,
            isHot = (m["is_hot"] as? Number)?.toInt() == 1,
            isVerified = (m["is_verified"] as? Number)?.toInt() == 1,
            summary = m["summary"] as? String ?: "",
            createTime = m["create_time"] as? String ?: ""
        )
    }
}
