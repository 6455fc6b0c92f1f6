/*
 * Shows a paged list of a user's favorite posts and opens a post's detail screen when it is
 * tapped. initData checks for a stored token, resolves the uid and then calls loadPosts(reset =
 * true) for page 1. After that, the scroll listener calls loadMore, which moves to the next page
 * and appends to the list. All of these share posts, page, hasMore and isLoadingMore. posts is the
 * same list handed to PostAdapter, so each change to it is followed by notifyDataSetChanged.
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
import cn.jalrolix.app.databinding.ActivityMyFavoritesBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyFavoritesActivity : BaseActivity<ActivityMyFavoritesBinding>() {

    /**
     * Mutated in place and never reassigned, because the adapter keeps a reference to this exact
     * list.
     */
    private val posts = mutableListOf<Post>()
    /**
     * One-based page number sent with each request; loadMore increments it before fetching.
     */
    private var page = 1
    /**
     * Turns false when a page yields fewer than 20 parsed posts or when a load-more request fails,
     * and then the scroll listener stops fetching.
     */
    private var hasMore = true
    /**
     * Keeps loadMore to one request at a time, since onScrolled fires many times during a single
     * scroll.
     */
    private var isLoadingMore = false
    /**
     * Stays 0 when neither the intent nor the stored user JSON gives a positive uid.
     */
    private var uid = 0

    override fun inflateBinding() = ActivityMyFavoritesBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "我的收藏"
        binding.btnBack.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = PostAdapter(posts) { post ->
            if (post.pid > 0) {
                startActivity(Intent(this@MyFavoritesActivity, PostDetailActivity::class.java)
                    .putExtra("pid", post.pid))
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                // Fires near the end of the list: with 20 items, seeing position 18 is enough,
                // because 18 >= 20 - 2.
                if (lm.findLastVisibleItemPosition() >= lm.itemCount - 2 && hasMore && !isLoadingMore) {
                    loadMore()
                }
            }
        })
    }

    override fun initData() {
        lifecycleScope.launch {
            val token = TokenManager(this@MyFavoritesActivity).getToken()
            // Without a token the screen shows only the empty box and makes no request.
            if (token.isEmpty()) {
                binding.tvLoading.visibility = View.GONE
                binding.progressLoading.visibility = View.GONE
                binding.emptyBox.visibility = View.VISIBLE
                return@launch
            }

            val userJson = TokenManager(this@MyFavoritesActivity).getUserJson()
            // Fall back to the logged-in user's uid when none is passed in
            var intentUid = intent.getIntExtra("uid", 0)
            if (intentUid <= 0) {
                // Empty or malformed user JSON throws here and falls back to 0.
                intentUid = try { JSONObject(userJson).optInt("uid") } catch (_: Exception) { 0 }
            }
            uid = intentUid

            // Page and hasMore are reset before the first request so that a reload starts from
            // page 1.
            page = 1
            hasMore = true
            loadPosts(reset = true)
        }
    }

    private fun loadPosts(reset: Boolean) {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MyFavoritesActivity)
                    .getMyFavorites(uid, page, 20)
                if (resp.code == 1 && resp.data != null) {
                    val raw = resp.data
                    // Uses the "list" entry if present, otherwise the data itself if it is a list,
                    // otherwise nothing.
                    val list = raw["list"] as? List<*> ?: raw as? List<*> ?: emptyList<Any>()
                    // The list is cleared only after a successful response, so a failed reset
                    // keeps the old items on screen.
                    if (reset) posts.clear()
                    val newPosts = list.mapNotNull { item -> parsePost(item) }
                    posts.addAll(newPosts)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    // Counts parsed posts rather than raw items: if 20 items come back and one is
                    // not a map, 19 remain and paging stops.
                    hasMore = newPosts.size >= 20

                    binding.recyclerView.visibility = View.VISIBLE
                    binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // A non-1 code shows the code in a toast and leaves hasMore as it was.
                    Toast.makeText(this@MyFavoritesActivity, "加载失败（${resp.code}）", Toast.LENGTH_SHORT).show()
                    binding.tvLoading.visibility = View.GONE; binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
                Toast.makeText(this@MyFavoritesActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                binding.tvLoading.visibility = View.GONE; binding.progressLoading.visibility = View.GONE
                binding.emptyBox.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadMore() {
        if (isLoadingMore || !hasMore) return
        isLoadingMore = true
        // The page is advanced before the request and not restored on failure; hasMore is cleared
        // instead, so that page is not retried.
        page++
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MyFavoritesActivity)
                    .getMyFavorites(uid, page, 20)
                if (resp.code == 1 && resp.data != null) {
                    val raw = resp.data
                    val list = raw["list"] as? List<*> ?: raw as? List<*> ?: emptyList<Any>()
                    val newPosts = list.mapNotNull { item -> parsePost(item) }
                    posts.addAll(newPosts)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    hasMore = newPosts.size >= 20
                } else {
                    // Any failed load-more ends paging for the rest of this screen's life.
                    hasMore = false
                }
            } catch (_: Exception) {
                hasMore = false
            } finally {
                // Runs on success and failure alike, so a later scroll can trigger loadMore again
                // while hasMore is true.
                isLoadingMore = false
            }
        }
    }

    /**
     * Items that are not maps return null and are dropped by mapNotNull. Missing fields default to
     * 0, "" or false, and each flag is true only when its number equals 1. The author name prefers
     * nickname, then username.
     */
    private fun parsePost(item: Any?): Post? {
        val map = item as? Map<*, *> ?: return null
        val author = map["author"] as? Map<*, *>
        return Post(
            pid = (map["pid"] as? Number)?.toInt() ?: (map["id"] as? Number)?.toInt() ?: 0,
            title = map["title"] as? String ?: "",
            content = map["content"] as? String ?: "",
            author = (author?.get("nickname") as? String)
                ?: (author?.get("username") as? String) ?: "",
            views = (map["views"] as? Number)?.toInt() ?: 0,
            comments = (map["comments"] as? Number)?.toInt() ?: 0,
            isAnnounce = ((map["is_announce"] as? Number)?.toInt() ?: 0) == 1,
            isDigest = ((map["is_digest"] as? Number)?.toInt() ?: 0) == 1,
            images = (map["images"] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList(),
            giftTotal = (map["gift_total"] as? Number)?.toInt() ?: 0,
            isTop = ((map["is_top"] as? Number)?.toInt() ?: 0) == 1,
            isUserTop = ((map["is_user_top"] as? Number)?.toInt() ?: 0) == 1,
            isHot = ((map["is_hot"] as? Number)?.toInt() ?: 0) == 1,
            isVerified = ((map["is_verified"] as? Number)?.toInt() ?: 0) == 1,
            summary = map["summary"] as? String ?: "",
            createTime = map["create_time"] as? String ?: ""
        )
    }
}
