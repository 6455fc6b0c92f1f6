/*
 * Shows one category of apps as a vertical list. The category key and header text come from intent
 * extras. A coroutine fetches that category's apps and turns each returned map into an AppItem for
 * a new GameCenterAdapter.
 */
package cn.jalrolix.app.ui

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jalrolix.app.databinding.ActivityCategoryListBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.AppItem
import cn.jalrolix.app.ui.gamecenter.GameCenterAdapter
import kotlinx.coroutines.launch

class CategoryListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCategoryListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategoryListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 获取传入的分类信息
        val category = intent.getStringExtra("category") ?: "game"
        val title = intent.getStringExtra("title") ?: "分类"
        
        binding.tvTitle.text = title
        binding.btnBack.setOnClickListener { finish() }
        
        binding.rvList.layoutManager = LinearLayoutManager(this)
        
        // 加载分类数据
        loadCategoryData(category)
    }
    
    /**
     * Runs in lifecycleScope, so the request is cancelled with the activity. A response code other
     * than 1 leaves the list with no adapter, and any exception only shows a short toast.
     */
    private fun loadCategoryData(category: String) {
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@CategoryListActivity)
                val resp = service.getAppList(category)
                if (resp.code == 1) {
                    // Entries that are not maps are dropped, and a missing or non-list "list"
                    // value gives an empty list.
                    val list = (resp.data?.get("list") as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    // Every field has a default, so a partial entry still yields an item. A
                    // numeric id such as 7.0 becomes 7, and size_mb accepts a number or numeric
                    // string: "12.5" gives 12.5, while "n/a" gives 0.0.
                    val apps = list.map {
                        AppItem(
                            id = (it["id"] as? Number)?.toInt() ?: 0,
                            name = it["name"]?.toString() ?: "",
                            sub = it["subtitle"]?.toString() ?: "",
                            pkg = it["pkg"]?.toString() ?: "",
                            iconUrl = it["icon_url"]?.toString() ?: "",
                            versionName = it["version_name"]?.toString() ?: "",
                            versionCode = (it["version_code"] as? Number)?.toInt() ?: 0,
                            sizeMb = it["size_mb"]?.let { v ->
                                when (v) { 
                                    is Number -> v.toDouble()
                                    is String -> v.toDoubleOrNull() ?: 0.0
                                    else -> 0.0 
                                }
                            } ?: 0.0,
                            category = it["category"]?.toString() ?: "game"
                        )
                    }
                    
                    // A new adapter is built for each load, given three empty banner strings and
                    // the apps, and then attached to the list.
                    val adapter = GameCenterAdapter(this@CategoryListActivity)
                    adapter.setBanner("", "", "")
                    adapter.setApps(apps)
                    binding.rvList.adapter = adapter
                }
            } catch (e: Exception) {
                Toast.makeText(this@CategoryListActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
