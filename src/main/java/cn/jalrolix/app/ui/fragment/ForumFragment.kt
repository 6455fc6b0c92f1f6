/*
 * Shows the top-level forums as a two-column grid, with a rotating banner above it. loadForums
 * starts two coroutines tied to the view's lifecycle. The forum result fills the shared forums
 * list, which ForumAdapter reads directly. The banner result fills bannersList, which bannerTick
 * and the two render methods read through bannerIndex. showState makes one panel visible at a
 * time: loading, list, empty or error. Because the loaded flag lives on the fragment, a rebuilt
 * view redraws the data it already has instead of fetching it again.
 */
package cn.jalrolix.app.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.MainActivity
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.FragmentForumBinding
import cn.jalrolix.app.databinding.ItemForumBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.ActivityCenterActivity
import cn.jalrolix.app.ui.ColorTokens
import cn.jalrolix.app.ui.FollowingActivity
import cn.jalrolix.app.ui.ForumDetailActivity
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.PostAdapter
import cn.jalrolix.app.ui.PostDetailActivity
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 版块列表 Fragment
 *
 *  - 顶部 Banner 轮播，每 4 秒自动切换
 *  - 顶级版块以 GridLayoutManager 2 列网格展示，每个 item 使用 item_forum.xml
 *  - 图标渲染：
 *      emoji → tvEmoji 显示；res → ivIcon Glide clear + setImageResource；
 *      URL   → ivIcon Glide load；降级 → tvEmoji 取名称首字
 */
class ForumFragment : Fragment() {

    private var _binding: FragmentForumBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView, because
     * onDestroyView sets _binding back to null.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated, so every new view gets a fresh adapter over the same forums list.
     */
    private lateinit var adapter: ForumAdapter
    /**
     * Set at the start of loadForums rather than on success, so even a failed load counts as
     * loaded when the view is rebuilt.
     */
    private var loaded = false

    // 版块数据结构
    data class ForumItem(
        val fid: Int,
        val name: String,
        val icon: String,
        val iconType: String,
        val color: String,
        val badge: Int
    )

    /**
     * Owned by the fragment and read by reference in ForumAdapter, so it is only changed in place
     * and then followed by notifyDataSetChanged.
     */
    private val forums = mutableListOf<ForumItem>()

    // ══════════════════════════════════════════════════════
    // Banner 轮播状态
    // ══════════════════════════════════════════════════════
    private var bannersList: List<Map<*, *>> = emptyList()
    /**
     * Index of the banner being shown; it is reset to 0 on each banner load and wrapped by modulo
     * in bannerTick.
     */
    private var bannerIndex = 0
    /**
     * Bound to the main looper so each tick runs on the UI thread and can touch views.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    /**
     * Moves to the next banner only when there are at least two. With 3 banners, index 2 becomes
     * (2 + 1) % 3 = 0, so the slides wrap back to the first.
     */
    private val bannerTick = object : Runnable {
        override fun run() {
            if (bannersList.size > 1) {
                bannerIndex = (bannerIndex + 1) % bannersList.size
                renderBannerSlide()
                renderBannerDots()
            }
            // Reposts itself on every run, so the chain continues until removeCallbacks in
            // onPause, onDestroyView or a banner reload.
            bannerHandler.postDelayed(this, 4000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentForumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ── 消息图标：跳转消息页 ──
        binding.btnBell.setOnClickListener {
            startActivity(Intent(requireContext(), MessageActivity::class.java))
        }

        // ── RecyclerView 使用 GridLayoutManager 2 列 ──
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // The click lambda passes straight to onForumClick, which sends negative fids to fixed
        // screens.
        adapter = ForumAdapter(forums) { forum -> onForumClick(forum) }
        binding.recyclerView.adapter = adapter

        // Retry runs the whole load again, fetching banners as well as forums.
        binding.btnRetry.setOnClickListener { loadForums() }

        if (!loaded) { showState("loading"); loadForums() }
        else {
            // A new view after an earlier load shows what that load brought.
            showState(if (forums.isEmpty()) "error" else "list")
            // Only redraws the current slide here; the rotation restarts in onResume, and only
            // when there are at least two banners.
            if (bannersList.isNotEmpty()) {
                binding.bannerContainer.visibility = View.VISIBLE
                setPanelTopMargin(hasTopGap = false)
                renderBannerSlide(); renderBannerDots()
            }
        }
    }

    // 特殊 fid 跳转：-1 我的关注，-2 活动中心，其余进入版块详情
    private fun onForumClick(forum: ForumItem) {
        // The fids -1 and -2 are the two fixed entries that loadForums puts at the front of the
        // list.
        when (forum.fid) {
            -1 -> startActivity(Intent(requireContext(), FollowingActivity::class.java))
            -2 -> startActivity(Intent(requireContext(), ActivityCenterActivity::class.java))
            else -> {
                val intent = Intent(requireContext(), ForumDetailActivity::class.java)
                intent.putExtra("fid", forum.fid)
                intent.putExtra("name", forum.name)
                // Request code 1001 is the one onActivityResult checks before switching tabs.
                startActivityForResult(intent, 1001)
            }
        }
    }

    // ══════════════════════════════════════════════════════
    // Banner 轮播
    // ══════════════════════════════════════════════════════

    private fun setPanelTopMargin(hasTopGap: Boolean) {
        // Converts dp to pixels; at density 3.0 the 12dp gap becomes 36px.
        val d = resources.displayMetrics.density
        val lp = binding.forumPanel.layoutParams as ViewGroup.MarginLayoutParams
        // The 12dp gap is used only when the banner is hidden, so the panel is not flush with the
        // top.
        lp.topMargin = if (hasTopGap) (12 * d).toInt() else 0
        binding.forumPanel.layoutParams = lp
    }

    private fun renderBannerSlide() {
        val d = resources.displayMetrics.density
        // Returns without drawing if the index is out of range, for example when the list is
        // empty.
        val b = bannersList.getOrNull(bannerIndex) ?: return
        val title = b["title"] as? String ?: ""
        val img = b["image"] as? String ?: ""
        // A missing or non-numeric target_pid becomes 0, and the click handler below ignores
        // values that are not positive.
        val pid = (b["target_pid"] as? Number)?.toInt() ?: 0

        // Each call builds new image and title views, so the previous slide's views are removed
        // first.
        binding.bannerView.removeAllViews()

        val iv = ImageView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The 48dp bottom padding keeps the image clear of the title strip that sits over the
            // lower edge.
            setPadding((20 * d).toInt(), (24 * d).toInt(), (20 * d).toInt(), (48 * d).toInt())
        }
        if (img.isNotEmpty()) {
            // Glide.with(this) ties the request to the fragment, so it stops when the fragment
            // goes away; toImageUrl maps the stored path to a loadable URL.
            Glide.with(this).load(PostAdapter.toImageUrl(img)).into(iv)
        }
        binding.bannerView.addView(iv)

        if (title.isNotEmpty()) {
            val tv = TextView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = android.view.Gravity.BOTTOM }
                setPadding((20 * d).toInt(), (40 * d).toInt(), (20 * d).toInt(), (16 * d).toInt())
                setTextColor(Color.WHITE)
                textSize = 14f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // The gradient runs from semi-transparent black at the bottom to fully transparent
                // at the top, keeping the white title readable over any image.
                background = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(0x99000000.toInt(), 0x00000000.toInt())
                )
            }
            tv.text = title
            binding.bannerView.addView(tv)
        }

        // Set again on every render, so a tap uses the pid of the slide now showing.
        binding.bannerView.setOnClickListener {
            if (pid > 0) {
                startActivity(Intent(requireContext(), PostDetailActivity::class.java).putExtra("pid", pid))
            }
        }
    }

    private fun renderBannerDots() {
        val d = resources.displayMetrics.density
        binding.bannerDots.removeAllViews()
        // Old dots are cleared before this check, so when there are zero or one banners no dots
        // remain.
        if (bannersList.size <= 1) return
        for (i in bannersList.indices) {
            val dot = View(requireContext())
            val active = i == bannerIndex
            // The active dot is 20dp wide against 8dp for the others; a 4dp corner radius on an
            // 8dp height gives each dot a pill shape.
            val w = if (active) (20 * d).toInt() else (8 * d).toInt()
            dot.layoutParams = LinearLayout.LayoutParams(w, (8 * d).toInt()).apply {
                marginStart = (3 * d).toInt(); marginEnd = (3 * d).toInt()
            }
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE; cornerRadius = 4 * d
                setColor(if (active) Color.WHITE else 0x80FFFFFF.toInt())
            }
            // Jumping to a dot restarts the 4-second wait, so the next automatic switch comes a
            // full interval after the tap.
            dot.setOnClickListener {
                bannerIndex = i
                renderBannerSlide(); renderBannerDots()
                bannerHandler.removeCallbacks(bannerTick)
                bannerHandler.postDelayed(bannerTick, 4000)
            }
            binding.bannerDots.addView(dot)
        }
    }

    private fun loadForums() {
        loaded = true
        showState("loading")
        // Banners load in their own coroutine, so a banner failure never affects the forum list
        // state.
        loadBanners()
        // The view lifecycle scope cancels this work when the view is destroyed, so binding is not
        // read after it becomes null.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = ApiClient.getService(requireContext())
                val resp = api.getForumList()
                val data = resp.data
                if (resp.code == 1 && data != null) {
                    // Looks for "flat", then "tree", then the data itself. Only a List produces
                    // entries, so a response with neither key gives an empty list.
                    val flatRaw: Any? = data["flat"] ?: data["tree"] ?: data
                    val flat = when (flatRaw) {
                        is List<*> -> flatRaw.filterIsInstance<Map<*, *>>()
                        else -> emptyList()
                    }

                    // Keeps only items whose parent_id is exactly 0; a missing parent_id is null,
                    // which does not equal 0, so that item is dropped. Other missing fields become
                    // 0 or "".
                    val topLevel = flat.filter {
                        (it["parent_id"] as? Number)?.toInt() == 0
                    }.map { item ->
                        ForumItem(
                            fid = (item["fid"] as? Number)?.toInt() ?: 0,
                            name = item["name"] as? String ?: "",
                            icon = item["icon"] as? String ?: "",
                            iconType = item["icon_type"] as? String ?: "",
                            color = item["color"] as? String ?: "",
                            badge = (item["badge"] as? Number)?.toInt() ?: 0
                        )
                    }

                    // The list is rebuilt from scratch, with the two fixed entries (following and
                    // activity center) placed first.
                    forums.clear()
                    forums.add(ForumItem(-1, "我的关注", "ic_forum_follow", "res", ColorTokens.BRAND_HEX, 0))
                    forums.add(ForumItem(-2, "活动中心", "ic_forum_activity", "res", "#f6d365", 0))
                    forums.addAll(topLevel)
                    // The whole list was replaced, so a full refresh is used instead of range
                    // updates.
                    adapter.notifyDataSetChanged()
                    showState(if (forums.isEmpty()) "empty" else "list")
                } else {
                    binding.tvError.text = "加载失败：接口返回异常（code=${resp.code}）"
                    showState("error")
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation when the view is destroyed ends the coroutine
                // rather than showing an error on a dead view.
                throw e
            } catch (e: Exception) {
                binding.tvError.text = "加载失败：${ErrorMapper.userMessage(e)}"
                showState("error")
            }
        }
    }

    private fun loadBanners() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = ApiClient.getService(requireContext())
                val resp = api.getForumBanners(0)
                // If data cannot be read as a map, the request throws and the catch hides the
                // banner. A missing "list" key gives an empty banner list.
                bannersList = (resp.data?.get("list") as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                // Cancels any pending tick before a new one may be posted, so a reload never
                // leaves two rotation chains running.
                bannerHandler.removeCallbacks(bannerTick)
                if (bannersList.isEmpty()) {
                    binding.bannerContainer.visibility = View.GONE
                    setPanelTopMargin(hasTopGap = true)
                } else {
                    // Reset because the new list may be shorter than the old index.
                    bannerIndex = 0
                    binding.bannerContainer.visibility = View.VISIBLE
                    setPanelTopMargin(hasTopGap = false)
                    renderBannerSlide(); renderBannerDots()
                    bannerHandler.postDelayed(bannerTick, 4000)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Cleared so that onResume and rebuilt views treat the banner as absent.
                bannersList = emptyList()
                binding.bannerContainer.visibility = View.GONE
                setPanelTopMargin(hasTopGap = true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removes before posting so that resuming never stacks a second chain on top of one that
        // is still pending.
        if (bannersList.size > 1) {
            bannerHandler.removeCallbacks(bannerTick)
            bannerHandler.postDelayed(bannerTick, 4000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the rotation while the fragment is not in the foreground.
        bannerHandler.removeCallbacks(bannerTick)
    }

    /**
     * Exactly one state's views become visible; "loading" shows both the text and the spinner, and
     * an unknown string hides everything.
     */
    private fun showState(state: String) {
        binding.recyclerView.visibility = if (state == "list") View.VISIBLE else View.GONE
        binding.tvLoading.visibility = if (state == "loading") View.VISIBLE else View.GONE
        binding.progressLoading.visibility = if (state == "loading") View.VISIBLE else View.GONE
        binding.emptyBox.visibility = if (state == "empty") View.VISIBLE else View.GONE
        binding.errorBox.visibility = if (state == "error") View.VISIBLE else View.GONE
    }

    // 从版块详情返回时，按返回的 tab_index 切换 MainActivity 的 tab
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == android.app.Activity.RESULT_OK) {
            // Falls back to tab 0 when data is null or has no tab_index extra.
            val tabIndex = data?.getIntExtra("tab_index", 0) ?: 0
            (activity as? MainActivity)?.openTab(tabIndex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks are removed before the binding is cleared, because a pending tick would
        // otherwise render into a null binding.
        bannerHandler.removeCallbacks(bannerTick)
        _binding = null
    }

    // ══════════════════════════════════════════════════════
    // Adapter：item_forum.xml 布局，GridLayoutManager 2 列
    // ══════════════════════════════════════════════════════
    inner class ForumAdapter(
        private val items: List<ForumItem>,
        private val onClick: (ForumItem) -> Unit
    ) : RecyclerView.Adapter<ForumAdapter.VH>() {

        inner class VH(val binding: cn.jalrolix.app.databinding.ItemForumBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val b = cn.jalrolix.app.databinding.ItemForumBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(b)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val forum = items[position]
            val b = holder.binding

            // 交替背景：奇数下标使用 bg_forum_card_even
            val isEven = position % 2 == 1
            // In a two-column grid, odd positions are the right-hand column, so the whole right
            // column gets the alternate background.
            b.root.setBackgroundResource(
                if (isEven) R.drawable.bg_forum_card_even else R.drawable.bg_forum_card
            )

            b.tvName.text = forum.name

            // 消息角标
            if (forum.badge > 0) {
                b.tvBadge.visibility = View.VISIBLE
                // Counts above 99 are capped, so 150 shows as "99+".
                b.tvBadge.text = if (forum.badge > 99) "99+" else forum.badge.toString()
            } else {
                b.tvBadge.visibility = View.GONE
            }

            // 图标背景色块
            val iconBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 8 * resources.displayMetrics.density
                // An empty or unparseable color string falls back to the fixed orange.
                setColor(parseColor(forum.color, "#FF6A00"))
            }
            b.iconWrap.background = iconBg

            // 图标渲染：emoji / 资源 / URL / 名称首字
            val iconVal = forum.icon
            // Any value starting with "http" or "/" counts as a URL and is passed through
            // toImageUrl.
            val isUrl = iconVal.startsWith("http") || iconVal.startsWith("/") || iconVal.startsWith("//")
            // The icon type is checked before the URL test, so an "emoji" or "res" item never
            // loads from the network, even if its value looks like a URL.
            when {
                forum.iconType == "emoji" -> {
                    b.tvEmoji.visibility = View.VISIBLE; b.tvEmoji.text = forum.icon
                    b.ivIcon.visibility = View.GONE
                }
                forum.iconType == "res" -> {
                    b.tvEmoji.visibility = View.GONE; b.ivIcon.visibility = View.VISIBLE
                    // Cancels any Glide request left from the holder's previous item, which could
                    // otherwise finish later and replace this resource image.
                    Glide.with(b.ivIcon.context).clear(b.ivIcon)
                    // Looks up a drawable by name and returns 0 when none exists; in that case the
                    // first character of the name is shown, which is empty for an empty name.
                    val resId = b.ivIcon.resources.getIdentifier(
                        iconVal, "drawable", b.ivIcon.context.packageName
                    )
                    if (resId != 0) b.ivIcon.setImageResource(resId)
                    else {
                        b.ivIcon.visibility = View.GONE; b.tvEmoji.visibility = View.VISIBLE
                        b.tvEmoji.text = forum.name.take(1)
                    }
                }
                isUrl -> {
                    b.tvEmoji.visibility = View.GONE; b.ivIcon.visibility = View.VISIBLE
                    Glide.with(b.ivIcon.context).load(PostAdapter.toImageUrl(iconVal)).into(b.ivIcon)
                }
                else -> {
                    b.tvEmoji.visibility = View.VISIBLE; b.tvEmoji.text = forum.name.take(1)
                    b.ivIcon.visibility = View.GONE
                }
            }
            b.ivIcon.contentDescription = forum.name
            b.tvEmoji.contentDescription = forum.name

            // Set on every bind, because recycled holders must point to the item now at this
            // position.
            holder.itemView.setOnClickListener { onClick(forum) }
        }

        /**
         * Color.parseColor throws on malformed strings; the fallback is parsed without a guard, so
         * it must itself be a valid color.
         */
        private fun parseColor(hex: String, fallback: String): Int {
            return try { Color.parseColor(hex) }
            catch (_: Exception) { Color.parseColor(fallback) }
        }
    }
}
