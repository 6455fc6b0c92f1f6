/*
 * Shows a list of activities fetched from the server and routes a tap on one to a web page, the
 * draw screen or a toast. The activity owns one mutable list that the adapter reads by reference,
 * so `load` refills that same list in place and then tells the adapter to redraw. Each raw map row
 * is turned into an `ActivityItem`, with defaults for missing or mistyped fields. `openActivity`
 * checks the item's status before using its target URL.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityActivityCenterBinding
import cn.jalrolix.app.databinding.ItemActivityBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class ActivityCenterActivity : BaseActivity<ActivityActivityCenterBinding>() {

    /**
     * Filled and cleared only by `load`; the adapter holds this same instance, so it must be
     * changed in place rather than replaced.
     */
    private val items = mutableListOf<ActivityItem>()
    private var adapter: Adapter? = null

    /**
     * Parsed form of one server row; `isEnded` and `isActive` are true only when the raw value is
     * the number 1.
     */
    private data class ActivityItem(
        val id: Int, val title: String, val cover: String, val startTime: String, val endTime: String,
        val description: String, val isEnded: Boolean, val isActive: Boolean, val targetUrl: String, val targetType: Int
    )

    override fun inflateBinding() = ActivityActivityCenterBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "活动中心"
        binding.btnBack.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        /**
         * Clicks are passed back to `openActivity`, so the adapter itself never starts screens.
         */
        adapter = Adapter(items) { item -> openActivity(item) }
        binding.recyclerView.adapter = adapter
    }

    override fun initData() { load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@ActivityCenterActivity)
                val resp = service.getActivityList()
                // A non-1 code or a null payload only shows a toast. That path and the catch below
                // leave the loading views as they were.
                if (resp.code == 1 && resp.data != null) {
                    // The list is either under "list" or the payload itself
                    val rawList = resp.data["list"] as? List<*> ?: resp.data as? List<*> ?: emptyList<Any>()
                    items.clear()
                    for (row in rawList) {
                        // Rows that are not maps are skipped. A missing or mistyped field falls
                        // back to 0, an empty string or false, so one bad field never drops the
                        // row.
                        val m = row as? Map<*, *> ?: continue
                        items.add(ActivityItem(
                            id = (m["id"] as? Number)?.toInt() ?: 0,
                            title = m["title"] as? String ?: "",
                            cover = m["cover"] as? String ?: "",
                            startTime = (m["start_time"] as? String ?: "").take(10),
                            endTime = (m["end_time"] as? String ?: "").take(10),
                            description = m["description"] as? String ?: "",
                            isEnded = (m["is_ended"] as? Number)?.toInt() == 1,
                            isActive = (m["is_active"] as? Number)?.toInt() == 1,
                            targetUrl = m["target_url"] as? String ?: "",
                            targetType = (m["target_type"] as? Number)?.toInt() ?: 0
                        ))
                    }
                    // A full refresh is needed because the list was cleared and refilled
                    // wholesale.
                    adapter?.notifyDataSetChanged()
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    // The list view is shown even when empty, with the empty box laid over it.
                    binding.emptyBox.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    Toast.makeText(this@ActivityCenterActivity, "加载失败（${resp.code}）", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) { Toast.makeText(this@ActivityCenterActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun openActivity(item: ActivityItem) {
        // Ended is checked first, so an item flagged both ended and active reports ended.
        if (item.isEnded) { Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show(); return }
        if (!item.isActive) { Toast.makeText(this, "活动尚未开始", Toast.LENGTH_SHORT).show(); return }
        val url = item.targetUrl
        if (url.isNotEmpty()) {
            // Either type 2 or an absolute http(s) URL opens the web view. A relative URL without
            // type 2 goes to the draw screen or the unknown-target toast below.
            if (item.targetType == 2 || url.startsWith("http")) {
                // A relative path is appended after a hash on the portal base; for example, type 2
                // with "/promo" opens the base followed by "#/promo".
                val fullUrl = if (!url.startsWith("http")) "https://portal.example/#$url" else url
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", fullUrl)
                startActivity(intent)
            } else if (url == "/activity-draw") {
                startActivity(Intent(this, DrawActivity::class.java))
            } else {
                Toast.makeText(this, "跳转失败: 未知目标 $url", Toast.LENGTH_SHORT).show()
            }
        } else {
            // With no target URL, a tap only shows the title and date range.
            Toast.makeText(this, "${item.title}\n活动时间: ${item.startTime} ~ ${item.endTime}", Toast.LENGTH_LONG).show()
        }
    }

    private class Adapter(
        private val items: List<ActivityItem>,
        private val onClick: (ActivityItem) -> Unit
    ) : RecyclerView.Adapter<Adapter.VH>() {

        class VH(val binding: ItemActivityBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VH(binding)
        }
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.binding.tvTitle.text = item.title
            holder.binding.tvDate.text = "${item.startTime} ~ ${item.endTime}"
            holder.binding.tvStatus.text = when {
                item.isEnded -> "已结束"
                item.isActive -> "立即参与"
                else -> "未开始"
            }
            // Ended items get one background; active and not-yet-started items share the other.
            holder.binding.tvStatus.background = when {
                item.isEnded -> holder.itemView.context.getDrawable(R.drawable.bg_tag_lv)
                else -> holder.itemView.context.getDrawable(R.drawable.bg_btn_search)
            }
            if (item.cover.isEmpty()) {
                holder.binding.ivCover.setImageResource(R.drawable.ic_avatar_placeholder)
            } else {
                // Absolute URLs are loaded as given; any other cover value is turned into a full
                // image URL by `PostAdapter.toImageUrl` first.
                val coverUrl = if (item.cover.startsWith("http")) item.cover else PostAdapter.toImageUrl(item.cover)
                Glide.with(holder.itemView.context).load(coverUrl).centerCrop().into(holder.binding.ivCover)
            }
            // The listener is reset on every bind, so a recycled row always reports the item
            // currently bound to it.
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
