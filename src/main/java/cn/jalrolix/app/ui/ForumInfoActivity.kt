/*
 * Shows one forum's details for the id passed in the "fid" intent extra. initData checks the id
 * and calls loadForumInfo, which fetches the detail in the lifecycle coroutine scope. It fills the
 * forum card with the name, description, category and icon, hands the moderator list to
 * renderMods, then fills the rules card, making each card visible only after its content is set.
 * renderMods lays moderators out in rows of six equal-width cells, and tapping a cell opens a user
 * profile. All layout sizes go through dp, which scales by screen density.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityForumInfoBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.setOnSingleClickListener
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class ForumInfoActivity : BaseActivity<ActivityForumInfoBinding>() {

    /**
     * Used when the forum's own "rules" value is empty: the list is numbered and shown under a
     * heading line.
     */
    private val defaultRules = listOf(
        "禁止发布违法违规、色情低俗、暴力恐怖等内容",
        "禁止人身攻击、辱骂、挑衅等不文明行为",
        "禁止发布广告、垃圾信息、恶意刷屏",
        "尊重他人隐私，禁止泄露他人个人信息",
        "原创内容请注明来源，转载请获得授权"
    )

    override fun inflateBinding() = ActivityForumInfoBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
    }

    override fun initData() {
        val fid = intent.getIntExtra("fid", 0)
        // A missing extra reads as 0, so any non-positive id skips the request and leaves only the
        // loading area visible.
        if (fid <= 0) {
            binding.llLoading.visibility = View.VISIBLE
            binding.llForumCard.visibility = View.GONE
            binding.llModCard.visibility = View.GONE
            binding.llRulesCard.visibility = View.GONE
            return
        }
        loadForumInfo(fid)
    }

    private fun loadForumInfo(fid: Int) {
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@ForumInfoActivity)
                val resp = api.getForumDetail(fid, 0, "new", 1)
                // The loading area is hidden as soon as the call returns, whatever the result.
                binding.llLoading.visibility = View.GONE
                if (resp.code == 1 && resp.data != null) {
                    // API 可能返回 forum 或 info key
                    val dataMap = resp.data
                    // If neither key holds a map, the coroutine ends here, with the loading area
                    // hidden and every card still hidden.
                    val forumRaw = dataMap["forum"] as? Map<*, *> ?: dataMap["info"] as? Map<*, *> ?: return@launch
                    // Keys become strings and null values become empty strings, so the lookups
                    // below only see null when a key is absent.
                    val forum = forumRaw.mapKeys { (k, _) -> k.toString() }
                        .mapValues { (_, v) -> v ?: "" }

                    // A key that is present with a null value arrives here as an empty string, so
                    // the fallback title applies only when "name" is absent entirely.
                    binding.tvTitle.text = forum["name"]?.toString() ?: "版块信息"
                    binding.tvForumName.text = forum["name"]?.toString() ?: ""

                    val desc = forum["description"]?.toString() ?: ""
                    binding.tvForumDesc.text = if (desc.isNotEmpty()) desc else "暂无版块描述"

                    // 分类
                    val category = forum["category"]?.toString() ?: ""
                    // The category view is shown only when the value is non-empty; otherwise it
                    // keeps the visibility it has in the layout.
                    if (category.isNotEmpty()) {
                        binding.tvForumCategory.text = category
                        binding.tvForumCategory.visibility = View.VISIBLE
                    }

                    // 图标
                    val iconUrl = forum["icon"]?.toString() ?: ""
                    val iconType = forum["icon_type"]?.toString() ?: ""
                    // A picture is loaded only when the icon type is "image" and the icon value is
                    // non-empty; every other case shows the bundled fallback drawable.
                    if (iconType == "image" && iconUrl.isNotEmpty()) {
                        // A relative path such as "/a.png" gets the fixed site prefix in front of
                        // it; a value starting with "http" is used as-is.
                        val fullIconUrl = if (iconUrl.startsWith("http")) iconUrl else "https://forum.example$iconUrl"
                        binding.ivForumIcon.visibility = View.VISIBLE
                        try {
                            // Exceptions thrown while starting the Glide load are swallowed, so
                            // the rest of the card still renders.
                            Glide.with(this@ForumInfoActivity).load(fullIconUrl).centerCrop().into(binding.ivForumIcon)
                        } catch (_: Exception) {}
                    } else {
                        binding.tvForumIconFallback.setImageResource(R.drawable.ic_forum_fallback)
                        binding.tvForumIconFallback.visibility = View.VISIBLE
                    }
                    binding.llForumCard.visibility = View.VISIBLE

                    // 版主
                    val mods = ((dataMap["moderators"] ?: emptyList<Any>()) as? List<*>)
                        ?.filterIsInstance<Map<*, *>>()
                        ?.map { m -> m.mapKeys { (k, _) -> k.toString() }.mapValues { (_, v) -> v ?: "" } }
                        ?: emptyList()
                    // Entries that are not maps are dropped, and a missing or non-list
                    // "moderators" value becomes an empty list; the moderator card is shown in
                    // every case.
                    renderMods(mods)
                    binding.llModCard.visibility = View.VISIBLE

                    // 规则
                    val rules = forum["rules"]?.toString() ?: ""
                    if (rules.isNotEmpty()) {
                        binding.tvRules.text = rules
                    } else {
                        // Builds lines of the form "1. …", "2. …" from defaultRules and places
                        // them under the heading line.
                        binding.tvRules.text = "本版块暂无特殊规定，请遵守社区通用规则：\n" +
                            defaultRules.mapIndexed { i, r -> "${i + 1}. $r" }.joinToString("\n")
                    }
                    binding.llRulesCard.visibility = View.VISIBLE
                } else {
                    // A code other than 1, or null data, shows only the forum card, with the error
                    // text in the description field.
                    binding.tvForumDesc.text = "版块不存在或加载失败"
                    binding.llForumCard.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // An exception from the request or from parsing lands here and ends with the same
                // single-card error view.
                binding.llLoading.visibility = View.GONE
                binding.tvForumDesc.text = "加载失败"
                binding.llForumCard.visibility = View.VISIBLE
            }
        }
    }

    private fun renderMods(mods: List<Map<String, Any>>) {
        // Clears the old cells so that a repeated call does not stack a second set of rows.
        binding.llMods.removeAllViews()
        // An empty list produces a single 20dp spacer instead of cells.
        if (mods.isEmpty()) {
            // Add some empty space
            val pad = View(this)
            pad.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(20))
            binding.llMods.addView(pad)
            return
        }
        val screenWidth = resources.displayMetrics.widthPixels
        val padding = dp(56)
        // Six cells share the screen width minus 56dp. For example, 1080px at density 3 gives
        // (1080 − 168) / 6 = 152px per cell, and the width never drops below 1.
        val itemWidth = ((screenWidth - padding) / 6).coerceAtLeast(1)

        var currentRow: LinearLayout? = null
        // A new horizontal row starts at indexes 0, 6, 12…, so seven moderators give one full row
        // and a second row with one cell. currentRow always points at the latest row when an item
        // is added.
        mods.forEachIndexed { index, mod ->
            if (index % 6 == 0) {
                currentRow = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
                binding.llMods.addView(currentRow, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }

            val item = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = android.view.Gravity.CENTER_HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            }

            // 头像
            val avatarIv = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(dp(40), dp(40)).also { it.bottomMargin = dp(4) }
            }
            var avatarUrl = mod["avatar"]?.toString() ?: ""
            // Only values starting with "http" or "/" are loaded; anything else, including an
            // empty value, gets the placeholder.
            if (avatarUrl.isNotEmpty() && (avatarUrl.startsWith("http") || avatarUrl.startsWith("/"))) {
                if (!avatarUrl.startsWith("http")) avatarUrl = "https://forum.example$avatarUrl"
                try {
                    Glide.with(this).load(avatarUrl)
                        .placeholder(R.drawable.ic_avatar_placeholder)
                        .error(R.drawable.ic_avatar_placeholder)
                        .circleCrop().into(avatarIv)
                } catch (_: Exception) {}
            } else {
                avatarIv.setImageResource(R.drawable.ic_avatar_placeholder)
            }
            item.addView(avatarIv)

            // 昵称
            val tvName = TextView(this).apply {
                text = mod["nickname"]?.toString() ?: ""
                textSize = 10f
                setTextColor(ColorTokens.GRAY_MID)
                gravity = android.view.Gravity.CENTER
            }
            item.addView(tvName)

            // 点击跳转
            val uid = (mod["uid"] as? Number)?.toInt() ?: 0
            // A missing or non-numeric uid becomes 0, and a tap then does nothing; a positive id
            // opens UserProfileActivity with the "uid" extra.
            item.setOnSingleClickListener {
                if (uid > 0) {
                    startActivity(Intent(this, UserProfileActivity::class.java).apply {
                        putExtra("uid", uid)
                    })
                }
            }

            currentRow?.addView(item)
        }
    }

    /**
     * Converts dp to pixels by truncating v × density; for example, 40 at density 2.75 gives 110.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
