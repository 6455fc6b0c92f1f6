package cn.jalrolix.app.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityToolBinding
import cn.jalrolix.app.databinding.ItemToolGridBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.AppItem
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * 工具：api/app/list 中 category=tool 的应用，四列图标网格，点击进应用详情
 */
class ToolActivity : BaseActivity<ActivityToolBinding>() {

    /**
     * The adapter is given this same list, so it is refilled in place and the adapter notified.
     */
    private val tools = mutableListOf<AppItem>()
    private var adapter: Adapter? = null

    override fun inflateBinding() = ActivityToolBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "工具"
        binding.btnBack.setOnClickListener { finish() }
        binding.rvTools.layoutManager = GridLayoutManager(this, 4)
        adapter = Adapter(tools) { app ->
            startActivity(Intent(this, AppDetailActivity::class.java).putExtra("app_id", app.id))
        }
        binding.rvTools.adapter = adapter
    }

    override fun initData() { load() }

    private fun load() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@ToolActivity).getAppList(category = "tool")
                if (resp.code != 1) {
                    Toast.makeText(this@ToolActivity, resp.msg.ifEmpty { "加载失败" }, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // Rows that are not maps are skipped; each row is read as the game lists read theirs.
                val list = (resp.data?.get("list") as? List<*> ?: emptyList<Any?>()).mapNotNull { it as? Map<*, *> }
                tools.clear()
                tools.addAll(list.map { GameListActivity.parseApp(it) })
                adapter?.notifyDataSetChanged()
                binding.tvEmpty.visibility = if (tools.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                Toast.makeText(this@ToolActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private class Adapter(
        private val items: List<AppItem>,
        private val onClick: (AppItem) -> Unit
    ) : RecyclerView.Adapter<Adapter.VH>() {

        class VH(val binding: ItemToolGridBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(ItemToolGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val app = items[position]
            val ctx = holder.itemView.context
            holder.binding.tvToolName.text = app.name
            // icon_url is a path on the app server, as in the game lists; without one the
            // launcher icon shows, so a recycled cell never keeps another tool's icon.
            if (app.iconUrl.isNotEmpty()) {
                Glide.with(ctx).load("https://api.example${app.iconUrl}").into(holder.binding.ivToolIcon)
            } else {
                holder.binding.ivToolIcon.setImageResource(R.mipmap.ic_launcher)
            }
            holder.itemView.setOnClickListener { onClick(app) }
        }
    }
}
