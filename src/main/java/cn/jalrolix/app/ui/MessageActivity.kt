package cn.jalrolix.app.ui

import android.content.Intent
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.databinding.ActivityMessageBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 消息中心：消息列表（分页）、未读数、全部已读；点击消息打开对应帖子。
 */
class MessageActivity : BaseActivity<ActivityMessageBinding>() {

    /** Handed to the adapter, which reads it by position; every change is followed by a notify. */
    private val items = mutableListOf<JSONObject>()
    private lateinit var adapter: MessageListAdapter
    private val pageSize = 20
    private var page = 1
    private var hasMore = true
    private var loading = false

    override fun inflateBinding() = ActivityMessageBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnReadAll.setOnClickListener { readAll() }

        adapter = MessageListAdapter(this, items) { m -> openMessage(m) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                if (lm.findLastVisibleItemPosition() >= lm.itemCount - 2 && hasMore && !loading) loadMessages(false)
            }
        })
    }

    override fun initData() {
        loadUnread()
        loadMessages(true)
    }

    private fun loadMessages(reset: Boolean) {
        loading = true
        val p = if (reset) 1 else page + 1
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MessageActivity).getMessageList(p, pageSize)
                if (resp.code == 1) {
                    val list = resp.data?.get("list") as? List<*> ?: emptyList<Any>()
                    if (reset) items.clear()
                    list.filterIsInstance<Map<*, *>>().forEach { items.add(it.toJsonObject()) }
                    adapter.notifyDataSetChanged()
                    page = p
                    // A short page ends paging.
                    hasMore = list.size >= pageSize
                    binding.tvEmpty.isVisible = items.isEmpty()
                } else {
                    Toast.makeText(this@MessageActivity, resp.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@MessageActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            } finally {
                loading = false
            }
        }
    }

    private fun loadUnread() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MessageActivity).getUnreadCount()
                if (resp.code == 1) {
                    val count = (resp.data?.get("total") as? Number)?.toInt() ?: 0
                    binding.tvUnread.text = "未读消息 $count 条"
                }
            } catch (_: Exception) { /* 未读数取不到时保持原样 */ }
        }
    }

    private fun readAll() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MessageActivity).markAllMessagesRead()
                if (resp.code == 1) {
                    Toast.makeText(this@MessageActivity, "已全部标记为已读", Toast.LENGTH_SHORT).show()
                    // Reload both, so the rows and the count show the server's new state.
                    loadUnread()
                    loadMessages(true)
                } else {
                    Toast.makeText(this@MessageActivity, resp.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@MessageActivity, "操作失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 消息指向的帖子：pid > 0 时打开帖子详情。 */
    private fun openMessage(m: JSONObject) {
        val pid = m.optInt("pid")
        if (pid > 0) startActivity(Intent(this, PostDetailActivity::class.java).putExtra("pid", pid))
    }
}
