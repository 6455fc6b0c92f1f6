/*
 * Shows a home feed of posts from the index endpoint, with pinned announcements drawn as banners
 * above a scrolling list. loadPosts fetches the first page into allPosts, and loadMore appends
 * later pages when the list nears its end. Both then call refresh, which rebuilds the banners and
 * derives the displayed posts list from allPosts using the current sort. The sort tabs only re-run
 * refresh over the data already loaded, with no new request. The adapter keeps the posts list
 * itself, so that list is changed in place and never replaced.
 */
package cn.jalrolix.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.data.model.Post
import cn.jalrolix.app.databinding.FragmentHomeBinding
import cn.jalrolix.app.databinding.ItemAnnounceBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.PostAdapter
import cn.jalrolix.app.ui.PostDetailActivity
import cn.jalrolix.app.ui.SearchActivity
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window, including
     * in coroutines that finish after the view is gone.
     */
    private val binding get() = _binding!!

    /**
     * allPosts holds every parsed post loaded so far, announcements included. posts is the
     * filtered and sorted subset that the adapter reads.
     */
    private val allPosts = mutableListOf<Post>()
    private val posts = mutableListOf<Post>()
    /**
     * One of "new", "hot" or "digest". "new" keeps the server order.
     */
    private var sort = "new"
    /**
     * The last page successfully fetched. loadMore requests page + 1.
     */
    private var page = 1
    private var hasMore = true
    private var isLoadingMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 消息铃铛
        binding.btnBell.setOnClickListener {
            startActivity(Intent(requireContext(), MessageActivity::class.java))
        }

        // RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Passes the same posts instance that refresh clears and refills, so the adapter sees
        // every change.
        binding.recyclerView.adapter = PostAdapter(posts) { openPost(it.pid) }

        // 无限滚动
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                val lastVisible = lm.findLastVisibleItemPosition()
                // Fires when the last visible index is within two of the end. With 50 items,
                // reaching position 48 triggers it. loadMore checks the same flags again.
                if (lastVisible >= lm.itemCount - 2 && hasMore && !isLoadingMore) {
                    loadMore()
                }
            }
        })

        // 排序标签
        binding.tabNew.setOnClickListener { setSort("new") }
        binding.tabHot.setOnClickListener { setSort("hot") }
        binding.tabDigest.setOnClickListener { setSort("digest") }

        // 搜索
        binding.btnSearch.setOnClickListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }

        binding.btnEmptyRetry.setOnClickListener { loadPosts() }

        loadPosts()
    }

    private fun openPost(pid: Int) {
        val intent = Intent(requireContext(), PostDetailActivity::class.java)
        intent.putExtra("pid", pid)
        startActivity(intent)
    }

    /**
     * Restyles the three tabs so only the matching one is coloured, bold and underlined, then
     * re-filters the loaded data locally.
     */
    private fun setSort(s: String) {
        sort = s
        val primary = ContextCompat.getColor(requireContext(), R.color.primary)
        val sub = ContextCompat.getColor(requireContext(), R.color.text_sub)
        listOf(
            Triple(binding.tvSortNew, binding.indNew, "new"),
            Triple(binding.tvSortHot, binding.indHot, "hot"),
            Triple(binding.tvSortDigest, binding.indDigest, "digest")
        ).forEach { (tv, ind, key) ->
            val active = key == s
            tv.setTextColor(if (active) primary else sub)
            tv.setTypeface(null, if (active) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            ind.visibility = if (active) View.VISIBLE else View.GONE
        }
        refresh()
    }

    private fun refresh() {
        // 渲染置顶公告横幅
        binding.announceContainer.removeAllViews()
        // Announcements appear only as banners, never in the list. The whole top section hides
        // when there are none.
        val announces = allPosts.filter { it.isAnnounce }
        binding.topSection.visibility = if (announces.isEmpty()) View.GONE else View.VISIBLE
        announces.forEach { a ->
            val itemBinding = ItemAnnounceBinding.inflate(layoutInflater, binding.announceContainer, false)
            itemBinding.tvAnnounceTitle.text = a.title
            itemBinding.root.setOnClickListener { openPost(a.pid) }
            binding.announceContainer.addView(itemBinding.root)
        }

        posts.clear()
        posts.addAll(allPosts.filter { !it.isAnnounce })

        // "hot" ranks by comments plus views/10 with integer division. For example, 3 comments and
        // 95 views score 3 + 9 = 12. "digest" drops non-digest posts.
        when (sort) {
            "hot" -> posts.sortByDescending { (it.comments + it.views / 10) }
            "digest" -> posts.removeAll { !it.isDigest }
        }

        // Notifies for the whole data set because the list is rebuilt from scratch each time.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Resets paging state and always fetches page 1 with 50 items, replacing allPosts rather than
     * appending to it.
     */
    private fun loadPosts() {
        page = 1
        hasMore = true
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(requireContext()).getIndexHome(1, 50)
                val data = resp.data
                // Shown as the post count, falling back to 0 when total is missing or not numeric.
                val total = (data?.get("total") as? Number)?.toInt() ?: 0
                binding.tvStatus.text = "共 $total 帖"

                val rawList = data?.get("posts") as? List<*> ?: emptyList<Any>()
                allPosts.clear()
                allPosts.addAll(rawList.mapNotNull { parsePost(it) })
                refresh()

                // all() returns true on an empty list, so a response with no posts also shows the
                // empty prompt.
                val onlyAnnounce = allPosts.all { it.isAnnounce }
                binding.emptyWrap.visibility = if (onlyAnnounce) View.VISIBLE else View.GONE
                binding.emptyText.text = if (onlyAnnounce) "暂无帖子，去发布第一帖吧" else ""
                binding.btnEmptyRetry.visibility = View.GONE
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                binding.tvStatus.text = "加载失败: ${ErrorMapper.userMessage(e)}"
                binding.emptyWrap.visibility = View.VISIBLE
                binding.emptyText.text = "加载失败，请检查网络"
                binding.btnEmptyRetry.visibility = View.VISIBLE
            }
        }
    }

    private fun loadMore() {
        if (isLoadingMore || !hasMore) return
        isLoadingMore = true
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // page is advanced only after a non-empty response. An empty page sets hasMore to
                // false and ends paging until loadPosts resets it.
                val resp = ApiClient.getService(requireContext()).getIndexHome(page + 1, 50)
                val rawList = resp.data?.get("posts") as? List<*> ?: emptyList<Any>()
                if (rawList.isEmpty()) {
                    hasMore = false
                    return@launch
                }
                page++
                allPosts.addAll(rawList.mapNotNull { parsePost(it) })
                refresh()
                binding.emptyWrap.visibility =
                    if (allPosts.all { it.isAnnounce }) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Any failure also stops further paging until the next loadPosts.
                hasMore = false
            } finally {
                // Runs on the early return too, so a later scroll can trigger loading again.
                isLoadingMore = false
            }
        }
    }

    /**
     * Returns null for entries that are not maps, and mapNotNull drops them. Missing or mistyped
     * fields default to 0, an empty string or false. Each flag is true only when its number equals
     * 1. The author falls back from nickname to username, then to an empty string.
     */
    private fun parsePost(item: Any?): Post? {
        val map = item as? Map<*, *> ?: return null
        val author = map["author"] as? Map<*, *>
        return Post(
            pid = (map["pid"] as? Number)?.toInt() ?: 0,
            title = map["title"] as? String ?: "",
            content = map["content"] as? String ?: "",
            author = author?.get("nickname") as? String ?: author?.get("username") as? String ?: "",
            views = (map["views"] as? Number)?.toInt() ?: 0,
            comments = (map["comments"] as? Number)?.toInt() ?: 0,
            isAnnounce = (map["is_announce"] as? Number)?.toInt() == 1,
            isDigest = (map["is_digest"] as? Number)?.toInt() == 1,
            images = (map["images"] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList(),
            giftTotal = (map["gift_total"] as? Number)?.toInt() ?: 0,
            isTop = (map["is_top"] as? Number)?.toInt() == 1,
            isUserTop = (map["is_user_top"] as? Number)?.toInt() == 1,
            isHot = (map["is_hot"] as? Number)?.toInt() == 1,
            isVerified = (map["is_verified"] as? Number)?.toInt() == 1,
            summary = map["summary"] as? String ?: "",
            createTime = map["create_time"] as? String ?: ""
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. Any later binding access throws until onCreateView runs
        // again.
        _binding = null
    }
}
