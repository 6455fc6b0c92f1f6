/*
 * Shows a screen with a row of text tabs built in code and a vertical game list filled from the
 * server. onCreate sets up the back and search buttons and the adapter, then builds the tabs and
 * does the first load. Tapping a tab other than the current one recolors every tab and calls
 * loadData again. loadData runs in lifecycleScope and hands the parsed entries to the adapter.
 */
package cn.jalrolix.app.ui

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityOnlineGameBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.GameListAdapter

import kotlinx.coroutines.launch

class OnlineGameActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOnlineGameBinding
    private lateinit var adapter: GameListAdapter
    /**
     * Index into tabs of the highlighted tab; it starts at 0 to match the color given to the first
     * tab in buildTabs.
     */
    private var currentTab = 0
    private val tabs = listOf("最新游戏", "最近更新", "最多下载", "游戏分类")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnlineGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener {
            Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show()
        }

        adapter = GameListAdapter(this, showRank = false, showCategoryTag = false, onlineMode = true)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        buildTabs()
        loadData()
    }

    private fun buildTabs() {
        tabs.forEachIndexed { i, name ->
            val tv = TextView(this).apply {
                text = name
                // The float overload of setTextSize takes sp units, while setPadding below takes
                // raw pixels.
                textSize = 13f
                setPadding(28, 0, 28, 0)
                // Only index 0 starts highlighted, which agrees with the initial currentTab of 0.
                setTextColor(ContextCompat.getColor(context, if (i == 0) R.color.primary else R.color.text_sub))
                setOnClickListener {
                    // Tapping the tab that is already active neither recolors nor reloads.
                    if (currentTab == i) return@setOnClickListener
                    currentTab = i
                    // 更新所有 tab 颜色
                    for (j in 0 until binding.tabRow.childCount) {
                        (binding.tabRow.getChildAt(j) as TextView).setTextColor(
                            ContextCompat.getColor(this@OnlineGameActivity,
                                if (j == currentTab) R.color.primary else R.color.text_sub)
                        )
                    }
                    loadData()
                }
            }
            binding.tabRow.addView(tv)
        }
    }

    private fun loadData() {
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@OnlineGameActivity)
                val resp = service.getAppList("online")
                // Any code other than 1 leaves the current list on screen with no message.
                if (resp.code == 1) {
                    // A missing data map, a missing "list" key or a value that is not a list
                    // becomes an empty list, which clears the adapter.
                    val list = (resp.data?.get("list") as? List<*>) ?: emptyList<Any?>()
                    @Suppress("UNCHECKED_CAST")
                    val items = list.mapNotNull { it as? Map<String, Any?> }
                    adapter.setData(items.map { GameListActivity.parseApp(it) })
                }
            } catch (e: Exception) {
                // Any network or parsing exception only shows a toast and keeps the list already
                // shown.
                Toast.makeText(this@OnlineGameActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
