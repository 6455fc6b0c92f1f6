/*
 * Lets the user pick up to five posts from either their favorites or their own posts, shown in a
 * paged list, and returns the chosen pids and titles as the activity result. initData restores an
 * earlier selection and reads the uid, then opens the "fav" tab. switchTab resets paging and calls
 * fetch, and the scroll listener pages on through loadMore. Each fetch adds posts to items that
 * are not already there. The adapter reads items and selected directly, and toggleSelect and
 * updateFooter keep the row marks and footer counts in step.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityPostRelateBinding
import cn.jalrolix.app.databinding.ItemRelatePostBinding
import cn.jalrolix.app.net.ApiClient
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 帖子关联 — RecyclerView 方式
 */
class PostRelateActivity : BaseActivity<ActivityPostRelateBinding>() {

    /**
     * A pid of 0 marks an entry toPost could not read; fetch filters these out. An empty cover
     * hides the row image.
     */
    private class RelatePost(val pid: Int, val title: String, val cover: String)

    private lateinit var adapter: RelatePostAdapter
    private val items = mutableListOf<RelatePost>()
    /**
     * Kept apart from items so that picks survive tab switches and page resets; entries are
     * matched by pid, not by identity.
     */
    private val selected = mutableListOf<RelatePost>()
    private var activeTab = "fav"
    private var page = 1
    private var hasMore = true
    /**
     * Set at the start of fetch and cleared in its finally block, so that only one request runs at
     * a time.
     */
    private var loading = false
    private var uid = 0

    override fun inflateBinding(): ActivityPostRelateBinding = ActivityPostRelateBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnConfirm.setOnClickListener { confirm() }
        binding.tabFav.setOnClickListener { switchTab("fav") }
        binding.tabMine.setOnClickListener { switchTab("mine") }

        adapter = RelatePostAdapter()
        binding.lvPosts.layoutManager = LinearLayoutManager(this)
        binding.lvPosts.adapter = adapter
        binding.lvPosts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                val last = lm.findLastVisibleItemPosition()
                // Fires on every scroll event, so loadMore's guards stop repeated requests. With
                // 20 rows, a last visible index of 18 triggers the next page.
                if (last >= adapter.itemCount - 2) loadMore()
            }
        })
    }

    override fun initData() {
        // 恢复已选
        val prePids = intent?.getStringArrayListExtra("selected_pids") ?: emptyList()
        val preTitles = intent?.getStringArrayListExtra("selected_titles") ?: emptyList()
        // zip pairs the two lists by position and stops at the shorter one; pids that are not
        // numeric are dropped.
        prePids.zip(preTitles).forEach { (pid, title) ->
            pid.toIntOrNull()?.let { selected.add(RelatePost(it, title, "")) }
        }
        updateFooter()

        lifecycleScope.launch {
            val tokenMgr = TokenManager(this@PostRelateActivity)
            val userJson = tokenMgr.getUserJson()
            // A missing or unreadable user JSON leaves uid at 0 for the favorites request.
            uid = try { JSONObject(userJson).optInt("uid") } catch (e: Exception) { 0 }
            // Runs only after uid is set, so the first favorites request carries it.
            switchTab("fav")
        }
    }

    private fun switchTab(tab: String) {
        // Tapping the active tab does nothing if it has rows, but it reloads if the list is empty,
        // for example after a failed load.
        if (activeTab == tab && items.isNotEmpty()) return
        activeTab = tab
        binding.tvTabFav.setTextColor(if (tab == "fav") ColorTokens.BRAND_500 else ColorTokens.GRAY_MID)
        binding.tvTabFav.typeface = if (tab == "fav") Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.tvTabMine.setTextColor(if (tab == "mine") ColorTokens.BRAND_500 else ColorTokens.GRAY_MID)
        binding.tvTabMine.typeface = if (tab == "mine") Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.indicatorFav.visibility = if (tab == "fav") View.VISIBLE else View.INVISIBLE
        binding.indicatorMine.visibility = if (tab == "mine") View.VISIBLE else View.INVISIBLE
        // The list is cleared and redrawn before fetch, so the old tab's rows vanish at once.
        page = 1; hasMore = true; items.clear(); adapter.notifyDataSetChanged(); fetch()
    }

    private fun fetch() {
        // If a request is in flight this returns at once; the finally block then fetches again if
        // the tab has changed in the meantime.
        if (loading) return; loading = true
        val tab = activeTab
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@PostRelateActivity)
                // The page size of 20 must match the hasMore test below.
                val res = if (tab == "fav") api.getMyFavorites(uid, page, 20)
                else api.myPosts(page, 20, 1)
                // A page of the tab left meanwhile is dropped, and finally fetches the new tab's.
                if (tab != activeTab) return@launch
                val data = res.data ?: emptyMap()
                val rawList = mutableListOf<RelatePost>()
                if (tab == "fav") {
                    (data["list"] as? List<*>)?.forEach {
                        rawList.add(toPost(it))
                    }
                } else {
                    (data["top_list"] as? List<*>)?.forEach { rawList.add(toPost(it)) }
                    (data["list"] as? List<*>)?.forEach { rawList.add(toPost(it)) }
                }
                // Page 1 replaces the content, and later pages append to it.
                if (page == 1) items.clear()
                // Drops unreadable entries and posts already shown, such as a post that moved from
                // page 1 onto page 2 between requests.
                items.addAll(rawList.filter { p -> p.pid > 0 && items.none { it.pid == p.pid } })
                // Only "list" is counted: 20 entries means another page may exist, while 19 ends
                // paging.
                hasMore = (data["list"] as? List<*>)?.size ?: 0 >= 20
                adapter.notifyDataSetChanged()
            } catch (e: Exception) { hasMore = false } finally { loading = false; if (tab != activeTab) fetch() }
        }
    }

    private fun toPost(raw: Any?): RelatePost {
        val m = raw as? Map<*, *> ?: return RelatePost(0, "", "")
        val images = m["images"] as? List<*>
        val img = images?.firstOrNull() as? Map<*, *>
        // Prefers the URL of the first image, then "cover", then an empty string.
        val url = img?.get("url")?.toString() ?: m["cover"]?.toString() ?: ""
        val id = (m["pid"] as? Number)?.toInt() ?: 0
        val t = m["title"]?.toString() ?: ""
        return RelatePost(id, t, url)
    }

    private fun loadMore() {
        // page goes up before the request and stays there even if the request fails.
        if (hasMore && !loading) { page++; fetch() }
    }

    private fun toggleSelect(post: RelatePost) {
        val idx = selected.indexOfFirst { it.pid == post.pid }
        if (idx >= 0) selected.removeAt(idx)
        else if (selected.size < 5) selected.add(post)
        else { Toast.makeText(this, "最多关联5个帖子", Toast.LENGTH_SHORT).show(); return }
        adapter.notifyDataSetChanged()
        updateFooter()
    }

    private fun updateFooter() {
        binding.tvCount.text = "${selected.size}/5"
        binding.btnConfirm.text = "确认关联(${selected.size})"
        // The confirm button is only dimmed when nothing is picked; confirm itself ignores the
        // tap.
        binding.btnConfirm.alpha = if (selected.isEmpty()) 0.5f else 1f
    }

    private fun confirm() {
        if (selected.isEmpty()) return
        // pids and titles are parallel lists in pick order. The pids are sent as strings, like the
        // extras that initData reads.
        val pids = ArrayList(selected.map { it.pid.toString() })
        val titles = ArrayList(selected.map { it.title })
        setResult(RESULT_OK, Intent().putStringArrayListExtra("pids", pids).putStringArrayListExtra("titles", titles))
        finish()
    }

    // ── Adapter ──

    private inner class RelatePostAdapter : RecyclerView.Adapter<RelatePostAdapter.Holder>() {
        inner class Holder(val b: ItemRelatePostBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemRelatePostBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(h: Holder, pos: Int) {
            val item = items[pos]; val b = h.b
            // The mark is found by pid, so restored picks show as ticked once their post loads.
            val isSelected = selected.any { it.pid == item.pid }

            b.tvDot.text = if (isSelected) "✓" else "○"
            b.tvDot.setTextColor(if (isSelected) ColorTokens.BRAND_500 else ColorTokens.GRAY_LIGHT)

            if (item.cover.isNotEmpty()) {
                b.ivCover.visibility = View.VISIBLE
                Glide.with(b.root).load(item.cover).into(b.ivCover)
            } else b.ivCover.visibility = View.GONE

            b.tvTitle.text = item.title
            // The listener is set again on each bind, so it captures this row's current item.
            b.root.setOnClickListener { toggleSelect(item) }
        }
    }
}
