/*
 * Shows a paged list of users that an account follows, or that follow it, fetched from the server
 * 20 per page into a RecyclerView. initView reads the list kind and target uid from the intent and
 * wires infinite scrolling. initData checks the stored token, decides whether the viewer is
 * looking at their own list, sets the title and empty-state texts, then requests page 1. loadPage
 * fills the shared users list and the page and total fields that the scroll listener and adapter
 * read. loadMore uses isLoadingMore so that only one extra page is in flight at a time, and on the
 * viewer's own following list each row's button follows or unfollows and patches that row in
 * place.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityMyFollowBinding
import cn.jalrolix.app.databinding.ItemFollowUserBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyFollowActivity : BaseActivity<ActivityMyFollowBinding>() {

    /**
     * "followers" selects the follower endpoints, titles and empty texts; any other value,
     * including the "following" default, uses the following ones.
     */
    private lateinit var type: String
    /**
     * Stays 0 when the intent carries no uid, and is sent to the API unchanged either way.
     */
    private var targetUid = 0
    /**
     * Comes from the stored user JSON; it is 0 when that JSON is missing, unparsable or has no
     * uid.
     */
    private var selfUid = 0
    private var isSelfView = false
    private val users = mutableListOf<FollowUser>()
    /**
     * Last page number the server reported, so loadMore asks for page + 1.
     */
    private var page = 1
    /**
     * Server-side count of the list; scrolling stops requesting pages once users.size reaches it.
     */
    private var total = 0
    private var isLoadingMore = false

    override fun inflateBinding() = ActivityMyFollowBinding.inflate(layoutInflater)

    override fun initView() {
        type = intent.getStringExtra("type") ?: "following"
        targetUid = intent.getIntExtra("uid", 0)
        binding.btnBack.setOnSingleClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = FollowUserAdapter()
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                // Loads the next page when the last visible row is within two of the end. For
                // example, with 20 rows loaded and total 45, seeing index 18 fetches page 2, and
                // nothing more is fetched once 45 rows are held.
                if (lm.findLastVisibleItemPosition() >= lm.itemCount - 2 && users.size < total && !isLoadingMore) {
                    loadMore()
                }
            }
        })
        binding.btnLogin.setOnSingleClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            val token = TokenManager(this@MyFollowActivity).getToken()
            // Without a token no request is made; only the login prompt is shown.
            if (token.isEmpty()) {
                binding.tvLoading.visibility = View.GONE
                binding.progressLoading.visibility = View.GONE
                binding.loginBox.visibility = View.VISIBLE
                return@launch
            }
            selfUid = try {
                val userJson = TokenManager(this@MyFollowActivity).getUserJson()
                JSONObject(userJson).optInt("uid", 0)
            } catch (_: Exception) { 0 }
            // For example, with selfUid 7, targetUid 0 or 7 gives true and targetUid 9 gives
            // false; with selfUid 0 it is always false.
            isSelfView = selfUid > 0 && (targetUid == 0 || targetUid == selfUid)

            binding.tvTitle.text = when {
                type == "followers" && isSelfView -> "粉丝列表"
                type == "followers" -> "Ta的粉丝"
                isSelfView -> "关注列表"
                else -> "Ta的关注"
            }
            // Only the first two children of emptyBox are relabelled, and only if they are
            // TextViews; other views are left alone.
            binding.emptyBox.getChildAt(0).let { if (it is TextView) it.text = if (type == "followers") "还没有粉丝" else "还没有关注任何人" }
            binding.emptyBox.getChildAt(1).let { if (it is TextView) it.text = if (type == "followers") "去认识更多朋友吧" else "去发现更多有趣的人吧" }
            loadPage(1, true)
        }
    }

    /**
     * Returns the Job so that loadMore can wait for the page to finish before clearing its flag.
     */
    private fun loadPage(p: Int, reset: Boolean): Job {
        return lifecycleScope.launch {
            try {
                val response = if (type == "followers") {
                    ApiClient.getService(this@MyFollowActivity).getFollowersList(targetUid, p, 20)
                } else {
                    ApiClient.getService(this@MyFollowActivity).getFollowingList(targetUid, p, 20)
                }
                if (response.code == 1 && response.data != null) {
                    val map = response.data
                    // A missing or non-list "list" counts as an empty page, and a missing "page"
                    // falls back to the requested p.
                    val list = (map["list"] as? List<*>) ?: emptyList<Any>()
                    total = (map["total"] as? Number)?.toInt() ?: 0
                    page = (map["page"] as? Number)?.toInt() ?: p
                    // Rows are cleared only after a successful response, so a failed reload keeps
                    // the rows already shown.
                    if (reset) users.clear()
                    // Entries that are not maps or lack a numeric uid are dropped. The name falls
                    // back from nickname to username to a fixed label.
                    val newItems = list.mapNotNull { item ->
                        val d = item as? Map<*, *> ?: return@mapNotNull null
                        val uid = (d["uid"] as? Number)?.toInt() ?: return@mapNotNull null
                        FollowUser(
                            uid = uid,
                            name = d["nickname"]?.toString() ?: d["username"]?.toString() ?: "用户",
                            avatar = d["avatar"]?.toString() ?: "",
                            gender = (d["gender"] as? Number)?.toInt() ?: 0,
                            age = (d["age"] as? Number)?.toInt() ?: 0,
                            titleName = d["title_name"]?.toString() ?: "",
                            titleColor = d["title_color"]?.toString() ?: "#e83a75",
                            isFollowing = (d["is_following"] as? Number)?.toInt() ?: 0,
                            isMutual = (d["is_mutual"] as? Number)?.toInt() ?: 0
                        )
                    }
                    users.addAll(newItems)
                    // Refreshes the whole list, because a reset may have replaced every row.
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    // The empty box shows only when no row is held after this response, including
                    // after appended pages.
                    binding.emptyBox.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On failure only a toast appears; the loading views keep their current
                    // visibility.
                    Toast.makeText(this@MyFollowActivity, "加载失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@MyFollowActivity, "加载失败: " + ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadMore() {
        // Guards repeated scroll events that arrive before the flag is set by a running load.
        if (isLoadingMore) return
        isLoadingMore = true
        lifecycleScope.launch {
            // The finally clause clears the flag even if the wait is cancelled, so a later scroll
            // can retry.
            try { loadPage(page + 1, false).join() } finally { isLoadingMore = false }
        }
    }

    private fun followUser(u: FollowUser, pos: Int) {
        lifecycleScope.launch {
            try {
                val response = ApiClient.getService(this@MyFollowActivity).followUser(mapOf("follow_uid" to u.uid))
                if (response.code == 1) {
                    // Marks the row followed and keeps its mutual flag, so 1 stays 1 and any other
                    // value becomes 0.
                    users[pos] = u.copy(isFollowing = 1, isMutual = if (u.isMutual == 1) 1 else 0)
                    binding.recyclerView.adapter?.notifyItemChanged(pos)
                    Toast.makeText(this@MyFollowActivity, "关注成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@MyFollowActivity, "关注失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@MyFollowActivity, "关注失败: " + ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun unfollowUser(u: FollowUser, pos: Int) {
        lifecycleScope.launch {
            try {
                val response = ApiClient.getService(this@MyFollowActivity).unfollowUser(mapOf("follow_uid" to u.uid))
                if (response.code == 1) {
                    // Unfollowing clears both flags, so a mutual row returns to the plain follow
                    // button.
                    users[pos] = u.copy(isFollowing = 0, isMutual = 0)
                    binding.recyclerView.adapter?.notifyItemChanged(pos)
                    Toast.makeText(this@MyFollowActivity, "已取消关注", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@MyFollowActivity, "操作失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@MyFollowActivity, "操作失败: " + ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * isFollowing and isMutual hold 1 for true; the adapter compares only against 1.
     */
    private data class FollowUser(
        val uid: Int, val name: String, val avatar: String, val gender: Int,
        val age: Int, val titleName: String, val titleColor: String,
        val isFollowing: Int, val isMutual: Int
    )

    private inner class FollowUserAdapter : RecyclerView.Adapter<FollowUserAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val b = ItemFollowUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(b)
        }

        override fun getItemCount() = users.size

        override fun onBindViewHolder(h: Holder, pos: Int) {
            val u = users[pos]
            val b = h.b
            // Without an avatar URL, the first character of the name stands in for the image.
            if (u.avatar.isNotEmpty()) {
                b.ivAvatar.visibility = View.VISIBLE
                b.tvInitial.visibility = View.GONE
                Glide.with(b.root).load(PostAdapter.toImageUrl(u.avatar)).circleCrop()
                    .placeholder(R.drawable.ic_avatar_placeholder).into(b.ivAvatar)
            } else {
                b.ivAvatar.visibility = View.GONE
                b.tvInitial.visibility = View.VISIBLE
                b.tvInitial.text = u.name.take(1)
            }
            b.tvName.text = u.name
            // The badge shows age plus a gender sign on a rounded colour. Gender 2 gives pink with
            // ♀, 1 gives blue with ♂, and other values give grey with no sign; for example, age 0
            // with gender 1 shows "0♂".
            if (u.gender > 0 || u.age > 0) {
                b.tvGender.visibility = View.VISIBLE
                val density = b.root.resources.displayMetrics.density
                val gd = GradientDrawable().apply {
                    setCornerRadius(4 * density)
                    setColor(when (u.gender) { 2 -> 0xFFE91E63.toInt(); 1 -> 0xFF2196F3.toInt(); else -> 0xFF999999.toInt() })
                }
                b.tvGender.background = gd
                b.tvGender.text = u.age.toString() + when (u.gender) { 2 -> "♀"; 1 -> "♂"; else -> "" }
            } else {
                b.tvGender.visibility = View.GONE
            }
            if (u.titleName.isNotEmpty()) {
                b.tvTitle.visibility = View.VISIBLE
                b.tvTitle.text = u.titleName
                val density = b.root.resources.displayMetrics.density
                val gd = GradientDrawable().apply {
                    setCornerRadius(4 * density)
                    // An unparsable title colour falls back to the app colour resource instead of
                    // throwing.
                    try { setColor(Color.parseColor(u.titleColor)) } catch (_: Exception) { setColor(getColor(R.color.e83a75)) }
                }
                b.tvTitle.background = gd
            } else {
                b.tvTitle.visibility = View.GONE
            }
            // 关注列表的操作按钮
            if (type == "following" && isSelfView) {
                b.btnAction.visibility = View.VISIBLE
                // Mutual is checked first, so a mutual row shows its own label even though
                // isFollowing is also 1.
                when {
                    u.isMutual == 1 -> {
                        b.btnAction.text = "互相关注"
                        b.btnAction.setTextColor(getColor(R.color.primary))
                        b.btnAction.setBackgroundResource(R.drawable.bg_btn_mutual_white)
                    }
                    u.isFollowing == 1 -> {
                        b.btnAction.text = "已关注"
                        b.btnAction.setTextColor(getColor(R.color.text_sub))
                        b.btnAction.setBackgroundResource(R.drawable.bg_btn_followed_white)
                    }
                    else -> {
                        b.btnAction.text = "+ 关注"
                        b.btnAction.setTextColor(Color.WHITE)
                        b.btnAction.setBackgroundResource(R.drawable.bg_btn_follow_orange)
                    }
                }
                // Uses the row data and position captured when the row was bound. Any row with
                // isFollowing 1, mutual included, unfollows.
                b.btnAction.setOnClickListener {
                    if (u.isFollowing == 1) unfollowUser(u, pos) else followUser(u, pos)
                }
            } else {
                b.btnAction.visibility = View.GONE
                // Rows are recycled, so the listener from an earlier binding must be removed when
                // the button is hidden.
                b.btnAction.setOnClickListener(null)
            }
            // 跳转到用户主页
            b.root.setOnClickListener {
                startActivity(Intent(this@MyFollowActivity, UserProfileActivity::class.java).apply {
                    putExtra("uid", u.uid)
                })
            }
        }

        /**
         * Holds the item binding so onBindViewHolder can reach the row's views directly.
         */
        inner class Holder(val b: ItemFollowUserBinding) : RecyclerView.ViewHolder(b.root)
    }
}
