/*
 * Lists short reviews written either by the signed-in user or by another user named in the "uid"
 * intent extra. initData decides whose reviews to show and sets the title, then calls load. load
 * picks an API endpoint, turns the loosely typed response maps into ReviewItem rows, and refills
 * the shared items list in place. The Adapter holds that same list, and each row shows a status
 * badge based on the review's status code.
 */
package cn.jalrolix.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityMyReviewsBinding
import cn.jalrolix.app.databinding.ItemMyReviewBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.TimeUtils
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyReviewsActivity : BaseActivity<ActivityMyReviewsBinding>() {

    /**
     * The Adapter gets this same instance in initView. load must therefore clear and refill it,
     * never reassign it, or the adapter would keep showing the old list.
     */
    private val items = mutableListOf<ReviewItem>()
    /**
     * Decides which endpoint load calls. targetUid is only used when this is false.
     */
    private var isSelf = true
    private var targetUid = 0

    private data class ReviewItem(
        val appName: String,
        val content: String,
        val likes: Int,
        val status: Int,
        val auditReason: String,
        val createTime: String
    )

    override fun inflateBinding() = ActivityMyReviewsBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = Adapter(items)
    }

    override fun initData() {
        lifecycleScope.launch {
            // A missing extra gives 0, which means the user's own reviews.
            val uid = intent.getIntExtra("uid", 0)
            // If reading or parsing the stored user JSON throws, myUid falls back to 0. optInt
            // also gives 0 when the "uid" key is absent.
            val myUid = try {
                val json = TokenManager(this@MyReviewsActivity).getUserJson()
                JSONObject(json).optInt("uid")
            } catch (e: Exception) { 0 }
            // Example: an extra of 42 with myUid 42 counts as self and calls getMyReviews. An
            // extra of 7 with myUid 42 calls getUserReviews(7).
            isSelf = uid == 0 || uid == myUid
            targetUid = if (isSelf) myUid else uid
            binding.tvTitle.text = if (isSelf) "我的软评" else "TA的软评"
            load()
        }
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                val response = if (isSelf) ApiClient.getService(this@MyReviewsActivity).getMyReviews()
                else ApiClient.getService(this@MyReviewsActivity).getUserReviews(targetUid)
                if (response.code == 1 && response.data != null) {
                    // If "list" is missing or is not a list, the result is empty and the empty box
                    // is shown.
                    val rawList = response.data["list"] as? List<*> ?: emptyList<Any>()
                    val parsed = rawList.mapNotNull { item ->
                        val map = item as? Map<String, Any?> ?: return@mapNotNull null
                        ReviewItem(
                            appName = map["app_name"] as? String ?: "未知应用",
                            content = map["content"] as? String ?: "",
                            likes = (map["likes"] as? Number)?.toInt() ?: 0,
                            status = (map["status"] as? Number)?.toInt() ?: 1,
                            auditReason = map["audit_reason"] as? String ?: "",
                            createTime = map["created_at"] as? String ?: ""
                        )
                    }
                    // Replaces any earlier rows instead of appending to them.
                    items.clear()
                    items.addAll(parsed)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // When the code is not 1, or data is null, the existing rows stay as they are
                    // and the empty box is shown. The toast includes the code.
                    Toast.makeText(this@MyReviewsActivity, "加载失败（${response.code}）", Toast.LENGTH_SHORT).show()
                    binding.tvLoading.visibility = View.GONE
                    binding.progressLoading.visibility = View.GONE
                    binding.emptyBox.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Covers network and parsing failures alike, with the message text coming from
                // ErrorMapper.
                Toast.makeText(this@MyReviewsActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                binding.tvLoading.visibility = View.GONE
                binding.progressLoading.visibility = View.GONE
                binding.emptyBox.visibility = View.VISIBLE
            }
        }
    }

    private class Adapter(private val items: List<ReviewItem>) :
        RecyclerView.Adapter<Adapter.VH>() {

        class VH(val binding: ItemMyReviewBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemMyReviewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.binding.tvAppName.text = item.appName
            holder.binding.tvContent.text = item.content
            holder.binding.tvTime.text = TimeUtils.formatSmart(item.createTime)
            val ctx = holder.itemView.context
            // Every branch sets the badge's visibility. This matters because holders are reused,
            // so a row without a badge must hide one left over from an earlier row. Status 0 shows
            // pending, status 2 shows rejected with the audit reason when one exists, and any
            // other status hides the badge.
            when (item.status) {
                0 -> {
                    holder.binding.tvStatus.visibility = View.VISIBLE
                    holder.binding.tvStatus.text = "审核中"
                    holder.binding.tvStatus.setTextColor(0xFFE8A33D.toInt())
                }
                2 -> {
                    holder.binding.tvStatus.visibility = View.VISIBLE
                    holder.binding.tvStatus.text = if (item.auditReason.isNotEmpty()) "驳回：${item.auditReason}" else "已驳回"
                    holder.binding.tvStatus.setTextColor(0xFFD9534F.toInt())
                }
                else -> {
                    holder.binding.tvStatus.visibility = View.GONE
                }
            }
        }

        /**
         * Reads the shared list, so the count reflects load's latest refill once
         * notifyDataSetChanged has run.
         */
        override fun getItemCount() = items.size
    }
}
