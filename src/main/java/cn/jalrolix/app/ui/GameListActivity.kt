/*
 * Screen listing games of one of three sub-categories chosen by tabs. onCreate wires the buttons,
 * the list adapter and static filter labels, then loads the first tab, and each new tab tap
 * restyles the tabs and reloads. Loading fetches the app list for the selected sub-category and
 * maps each raw entry to an AppItem through parseApp before replacing the adapter's data.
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
import cn.jalrolix.app.databinding.ActivityGameListBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.AppItem
import cn.jalrolix.app.ui.gamecenter.GameListAdapter
import kotlinx.coroutines.launch

class GameListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGameListBinding
    private lateinit var adapter: GameListAdapter
    /**
     * Indexes both tabs and the three tab views, so those two lists must stay in the same order.
     */
    private var currentTab = 0
    /**
     * Each string is sent unchanged as the subCategory request parameter.
     */
    private val tabs = listOf("单机", "小游戏", "PSP游戏")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGameListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener { Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show() }

        // Second and last options keep their defaults
        adapter = GameListAdapter(this, showRank = false, showEditorNote = true, showCategoryTag = true)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        setupTabListeners()
        buildFilterRow()
        loadData()
    }

    private fun setupTabListeners() {
        val tabViews = listOf(binding.tabSingle, binding.tabMini, binding.tabPsp)
        tabViews.forEachIndexed { i, tv ->
            tv.setOnClickListener {
                // Tapping the already selected tab does nothing, so it starts no duplicate
                // request.
                if (currentTab == i) return@setOnClickListener
                currentTab = i
                // Only the selected tab gets the primary color and bold, and every other tab goes
                // back to normal text.
                tabViews.forEachIndexed { j, v ->
                    v.setTextColor(ContextCompat.getColor(this, if (j == currentTab) R.color.primary else R.color.text))
                    v.setTypeface(v.typeface, if (j == currentTab) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
                }
                loadData()
            }
        }
    }

    private fun buildFilterRow() {
        // These are labels only: no click listeners are attached, and the padding is in raw
        // pixels.
        val filters = listOf("最近更新 ▼", "下载环境 ▼", "游戏大小 ▼", "游戏分类 ▼")
        filters.forEach {
            val tv = TextView(this)
            tv.text = it
            tv.textSize = 12f
            tv.setTextColor(getColor(R.color.text_sub))
            tv.setPadding(24, 0, 24, 0)
            binding.filterRow.addView(tv)
        }
    }

    private fun loadData() {
        // Read before launching, so each request uses the tab selected at tap time. Each switch
        // starts its own request, and only the one for the tab still selected fills the adapter.
        val subCat = tabs[currentTab]
        lifecycleScope.launch {
            // Any exception from the service lookup or the request shows a load-failed toast and
            // leaves the list as it was.
            try {
                val service = ApiClient.getService(this@GameListActivity)
                val res = service.getAppList(category = "game", subCategory = subCat)
                if (subCat != tabs[currentTab]) return@launch
                // Any code other than 1 leaves the current items in place with no message. A
                // missing or non-list data.list gives an empty list, which clears the adapter, and
                // non-map entries are dropped.
                if (res.code == 1) {
                    val list = (res.data?.get("list") as? List<*> ?: emptyList<Any?>()).mapNotNull { it as? Map<*, *> }
                    adapter.setData(list.map { parseApp(it) })
                }
            } catch (e: Exception) { Toast.makeText(this@GameListActivity, "加载失败", Toast.LENGTH_SHORT).show() }
        }
    }

    companion object {
        /**
         * Absent fields fall back to empty strings, 0 or the category game, and playOnline is true
         * only for exactly 1. size_mb takes a number or a numeric string, so "35.5" gives 35.5 and
         * "abc" gives 0.0. Other non-string values are turned into their text.
         */
        fun parseApp(m: Map<*, *>): AppItem {
            val id = (m["id"] as? Number)?.toInt() ?: 0
            val name = m["name"]?.toString() ?: ""
            val subtitle = m["subtitle"]?.toString() ?: ""
            val originalName = m["original_name"]?.toString() ?: ""
            val pkg = m["pkg"]?.toString() ?: ""
            val iconUrl = m["icon_url"]?.toString() ?: ""
            val downloadUrl = m["download_url"]?.toString() ?: ""
            val playOnline = (m["play_online"] as? Number)?.toInt() == 1
            val versionName = m["version_name"]?.toString() ?: ""
            val versionCode = (m["version_code"] as? Number)?.toInt() ?: 0
            val sizeMb = (m["size_mb"] as? Number)?.toDouble() ?: (m["size_mb"] as? String)?.toDoubleOrNull() ?: 0.0
            val category = m["category"]?.toString() ?: "game"
            val subCategory = m["sub_category"]?.toString() ?: ""
            val tags = m["tags"]?.toString() ?: ""
            val welfareText = m["welfare_text"]?.toString() ?: ""
            return AppItem(id, name, subtitle, originalName, pkg, iconUrl, downloadUrl, playOnline, versionName, versionCode, sizeMb, category, subCategory, tags, welfareText)
        }
    }
}
