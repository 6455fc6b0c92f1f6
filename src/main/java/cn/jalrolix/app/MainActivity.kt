package cn.jalrolix.app

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityMainBinding
import cn.jalrolix.app.ui.BaseActivity
import cn.jalrolix.app.ui.fragment.DiscoverFragment
import cn.jalrolix.app.ui.fragment.ForumFragment
import cn.jalrolix.app.ui.fragment.GameCenterFragment
import cn.jalrolix.app.ui.fragment.HomeFragment
import cn.jalrolix.app.ui.fragment.ProfileFragment
import kotlinx.coroutines.launch

/**
 * 主页：五个 Tab（0 游戏、1 首页、2 版块、3 发现、4 我的），默认打开首页。
 * Fragment 只创建一次，切换时 show/hide，保留各自状态。
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    private val fragments = arrayOfNulls<Fragment>(5)

    override fun inflateBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        // 底部 TabBar 避开系统导航栏
        ViewCompat.setOnApplyWindowInsetsListener(binding.tabbar.root) { v, insets ->
            val p = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, p.bottom)
            insets
        }
        binding.tabbar.tabGame.setOnClickListener     { openTab(0) }
        binding.tabbar.tabHome.setOnClickListener     { openTab(1) }
        binding.tabbar.tabForum.setOnClickListener    { openTab(2) }
        binding.tabbar.tabDiscover.setOnClickListener { openTab(3) }
        binding.tabbar.tabProfile.setOnClickListener  { openTab(4) }

        // After a recreation the FragmentManager has restored the tab fragments; they are found
        // again by tag instead of being added twice.
        for (i in fragments.indices) fragments[i] = supportFragmentManager.findFragmentByTag("tab$i")
        openTab(1)
    }

    // The other screens read the stored user, so it is brought up to date on each return here.
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { TokenManager(this@MainActivity).refreshUserJson() }
    }

    // The layout's own icons and label colours are the inactive look of each tab.
    private val tabIcons by lazy {
        listOf(binding.tabbar.ivGame, binding.tabbar.ivHome, binding.tabbar.ivForum, binding.tabbar.ivDiscover, binding.tabbar.ivProfile)
    }
    private val tabLabels by lazy {
        listOf(binding.tabbar.tvGame, binding.tabbar.tvHome, binding.tabbar.tvForum, binding.tabbar.tvDiscover, binding.tabbar.tvProfile)
    }
    private val idleIcons by lazy { tabIcons.map { it.drawable } }
    private val idleColors by lazy { tabLabels.map { it.textColors } }
    private val activeIcons = intArrayOf(
        R.drawable.ic_game_active, R.drawable.ic_home_active, R.drawable.ic_grid_active,
        R.drawable.ic_discover_active, R.drawable.ic_profile_active,
    )

    /** 切换到第 index 个 Tab（ForumFragment 从版块详情返回时也会调用）。 */
    fun openTab(index: Int) {
        val tx = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, f -> if (i != index && f != null) tx.hide(f) }
        val target = fragments[index] ?: when (index) {
            0 -> GameCenterFragment()
            1 -> HomeFragment()
            2 -> ForumFragment()
            3 -> DiscoverFragment()
            else -> ProfileFragment()
        }.also {
            fragments[index] = it
            tx.add(binding.fragmentContainer.id, it, "tab$index")
        }
        tx.show(target).commit()

        // Read before any change, so the saved look is the layout's inactive one.
        val icons = idleIcons
        val colors = idleColors
        tabIcons.forEachIndexed { i, iv ->
            if (i == index) iv.setImageResource(activeIcons[i]) else iv.setImageDrawable(icons[i])
        }
        tabLabels.forEachIndexed { i, tv ->
            if (i == index) tv.setTextColor(getColor(R.color.primary)) else tv.setTextColor(colors[i])
        }
    }
}
