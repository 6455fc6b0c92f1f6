/*
 * Shows a vertical list filled from two network calls, a banner and then an app list, which a
 * coroutine started in onViewCreated makes one after the other. The binding exists only between
 * onCreateView and onDestroyView. The adapter is created before loadData because the coroutine
 * writes into it. Any exception ends the whole load quietly and leaves the list as it stood.
 */
package cn.jalrolix.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jalrolix.app.databinding.FragmentGameCenterBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.AppItem
import cn.jalrolix.app.ui.gamecenter.GameCenterAdapter
import kotlinx.coroutines.launch

class GameCenterFragment : Fragment() {

    private var _binding: FragmentGameCenterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: GameCenterAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGameCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before loadData, since the coroutine calls setBanner and setApps on it.
        adapter = GameCenterAdapter(requireContext())
        binding.rvGameCenter.layoutManager = LinearLayoutManager(requireContext())
        binding.rvGameCenter.adapter = adapter
        
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            try {
                // A failure here, or in either request, is caught below, so a failed banner
                // request also skips the app list.
                val service = ApiClient.getService(requireContext())

                // 加载Banner数据
                val bannerResp = service.getHomeBanner()
                // Only code 1 counts as success; any other code leaves the banner unset.
                if (bannerResp.code == 1) {
                    val data = bannerResp.data
                    val list = data?.get("list") as? List<*>
                    // Only the first list entry is used; a missing list or a non-map entry skips
                    // the banner.
                    val banner = list?.firstOrNull() as? Map<*, *>
                    
                    if (banner != null) {
                        adapter.setBanner(
                            title = banner["title"]?.toString() ?: "星河广场",
                            sub = banner["subtitle"]?.toString() ?: "",
                            image = banner["image_url"]?.toString() ?: ""
                        )
                    }
                }
                
                // 加载应用列表
                val appResp = service.getAppList("all")
                if (appResp.code == 1) {
                    val data = appResp.data
                    // A missing or non-list value becomes an empty list, so setApps still runs
                    // with no items.
                    val list = data?.get("list") as? List<*> ?: emptyList<Any>()
                    
                    // Non-map entries are dropped, and each missing field takes a default; for
                    // example, a version_code of 12.0 becomes 12, and an absent one becomes 0.
                    val apps = list.filterIsInstance<Map<*, *>>().map { map ->
                        AppItem(
                            id = (map["id"] as? Number)?.toInt() ?: 0,
                            name = map["name"]?.toString() ?: "",
                            sub = map["subtitle"]?.toString() ?: "",
                            pkg = map["pkg"]?.toString() ?: "",
                            iconUrl = map["icon_url"]?.toString() ?: "",
                            versionName = map["version_name"]?.toString() ?: "",
                            versionCode = (map["version_code"] as? Number)?.toInt() ?: 0,
                            sizeMb = (map["size_mb"] as? Number)?.toDouble() ?: 0.0,
                            category = map["category"]?.toString() ?: "game"
                        )
                    }
                    adapter.setApps(apps)
                }
            } catch (e: Exception) {
                // 静默失败
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not held; later reads of binding throw.
        _binding = null
    }
}
