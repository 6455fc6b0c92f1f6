/*
 * Shows a ranked game list in a RecyclerView beneath a row of tab labels built in code. onCreate
 * has to create the binding and adapter before buildTabs and loadData run, because both use them.
 * Tapping a different tab stores its index in currentTab, restyles every tab in tabRow and calls
 * loadData again. loadData requests the app list with the fixed "game" argument and passes the
 * parsed items to the adapter.
 */
package cn.jalrolix.app.ui

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityRankListBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.GameListAdapter
import kotlinx.coroutines.launch

class RankListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRankListBinding
    private lateinit var adapter: GameListAdapter

    private val rankTabs = listOf("飙升榜", "下载榜", "爽游榜", "热玩榜", "时长榜", "新游榜", "省钱榜")
    /**
     * Index into rankTabs; it starts at 0 to match the tab that buildTabs first styles as
     * selected.
     */
    private var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRankListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener { Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show() }
        binding.btnDownloadAll.setOnClickListener { Toast.makeText(this, "批量下载", Toast.LENGTH_SHORT).show() }

        adapter = GameListAdapter(this, showRank = true)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        buildTabs()
        loadData()
    }

    private fun buildTabs() {
        // Each listener captures its own index i, so the seven names give tabs 0 through 6 in
        // tabRow.
        rankTabs.forEachIndexed { i, name ->
            val tv = TextView(this).apply {
                text = name
                textSize = 13f
                setPadding(28, 0, 28, 0)
                setTextColor(ContextCompat.getColor(this@RankListActivity,
                    if (i == 0) R.color.primary else R.color.text))
                setTypeface(typeface, if (i == 0) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener {
                    // Tapping the tab that is already selected returns here, so it causes no
                    // restyle and no reload.
                    if (currentTab == i) return@setOnClickListener
                    currentTab = i
                    for (j in 0 until binding.tabRow.childCount) {
                        // This cast holds only while tabRow contains nothing but the TextViews
                        // added in this loop.
                        val tab = binding.tabRow.getChildAt(j) as TextView
                        tab.setTextColor(ContextCompat.getColor(this@RankListActivity,
                            if (j == currentTab) R.color.primary else R.color.text))
                        // Derive the style from the current typeface so a previously bold tab can return to normal
                        tab.typeface = Typeface.create(tab.typeface,
                            if (j == currentTab) Typeface.BOLD else Typeface.NORMAL)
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
                val resp = ApiClient.getService(this@RankListActivity).getAppList("game")
                // Any code other than 1 leaves the adapter's current items in place and shows no
                // message.
                if (resp.code == 1) {
                    @Suppress("UNCHECKED_CAST")
                    val list = resp.data?.get("list") as? List<Any?>
                    // Entries that are not maps are dropped before parsing, so one malformed item
                    // does not stop the others.
                    adapter.setData(list.orEmpty().filterIsInstance<Map<String, Any?>>().map { GameListActivity.parseApp(it) })
                }
            } catch (_: Exception) {
                // Network or parsing exceptions end here, and the list keeps whatever it showed
                // before.
                Toast.makeText(this@RankListActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
