/*
 * Shows the signed-in user's contribution total, optional title badge, name and avatar, then the
 * level table, all loaded in one coroutine on the activity's lifecycle scope. The steps run in a
 * fixed order: the contribution request, then a name fallback from locally stored user JSON, then
 * the levels request. Each request has its own try block, so a failure shows a toast and the later
 * steps still run. renderLevels builds the level grid in code, two cells to a row.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityContributionBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 贡献值页面：用户栏、贡献值、称号徽章与等级规则。
 * 等级规则每行两列（左等级·所需贡献值，右等级名）。
 */
class ContributionActivity : BaseActivity<ActivityContributionBinding>() {

    override fun inflateBinding(): ActivityContributionBinding = ActivityContributionBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "贡献值"
        binding.btnBack.setOnClickListener { finish() }
        // The help button opens ContributionLogActivity rather than a help dialog.
        binding.btnHelp.setOnClickListener {
            startActivity(Intent(this, ContributionLogActivity::class.java))
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            val tokenManager = TokenManager(this@ContributionActivity)
            try {
                val api = ApiClient.getService(this@ContributionActivity)
                val resp = api.getContributionInfo()
                val info = resp.data
                if (resp.code == 1 && info != null) {
                    // Reads "contribution" first and falls back to "total". If neither holds a
                    // number, the value shows as 0.
                    val contrib = (info["contribution"] as? Number) ?: (info["total"] as? Number)
                    val v = contrib?.toDouble() ?: 0.0
                    binding.tvContrib.text = fmt(v)
                    // Accepts either a boolean true or any value whose text is "1", such as the
                    // string "1" or the integer 1.
                    val has = info["has_title"] == true || info["has_title"]?.toString() == "1"
                    val titleName = info["name"]?.toString() ?: (info["title_name"]?.toString() ?: "")
                    // The badge is only ever made visible here. When there is no title, it keeps
                    // whatever visibility the layout gives it.
                    if (has && titleName.isNotEmpty()) {
                        binding.tvTitleBadge.text = titleName
                        binding.tvTitleBadge.visibility = android.view.View.VISIBLE
                    }
                    val user = info["user"] as? Map<*, *>
                    if (user != null) {
                        // Uses the nickname, then the username, then the literal "用户".
                        binding.tvName.text = user["nickname"]?.toString() ?: (user["username"]?.toString() ?: "用户")
                        val av = user["avatar"]?.toString() ?: ""
                        if (av.isNotEmpty()) {
                            Glide.with(this@ContributionActivity).load(PostAdapter.toImageUrl(av))
                                .centerCrop().into(binding.ivAvatar)
                        }
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(this@ContributionActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
            // Runs even when the request above threw or returned no user map. It fills the name
            // only if nothing set it.
            if (binding.tvName.text.isNullOrEmpty()) {
                // A null stored value becomes "{}", and unparsable JSON becomes an empty object.
                // Both end in the "用户" default.
                val j = try {
                    val u = tokenManager.getUserJson()
                    JSONObject(u ?: "{}")
                } catch (e: Exception) { JSONObject() }
                binding.tvName.text = j.optString("nickname", j.optString("username", "用户"))
            }
            try {
                val api = ApiClient.getService(this@ContributionActivity)
                val lv = api.getContributionLevels()
                renderLevels(lv.data.orEmpty())
            } catch (e: Exception) { Toast.makeText(this@ContributionActivity, "等级加载失败", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun renderLevels(list: List<*>) {
        val ll = binding.llLevels
        // Clearing first keeps repeated calls from stacking rows. An empty list leaves the
        // container empty.
        ll.removeAllViews()
        if (list.isEmpty()) return
        var row: LinearLayout? = null
        var idx = 0
        list.filterIsInstance<Map<*, *>>().forEach { item ->
            if (idx % 2 == 0) {
                row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
                ll.addView(row)
            }
            val cell = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(0, 0, 0, dp(10))
                // Zero width with weight 1 makes two cells split a row equally. A lone last cell
                // takes the whole row.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }
            val left = TextView(this).apply {
                text = "L${fmtInt(item["level"])}（${fmtInt(item["contribution_required"])}）"
                textSize = 14f
                setTypeface(null, android.graphics.Typeface.BOLD)
                setTextColor(ColorTokens.TEXT)
                isSingleLine = true
            }
            cell.addView(left)
            val right = TextView(this).apply {
                text = item["name"]?.toString() ?: ""
                textSize = 14f
                setTextColor(ColorTokens.TEXT_MID)
                isSingleLine = true
            }
            cell.addView(right, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = dp(6)
            })
            // row is never null here, because the first item (idx 0) always creates it.
            row!!.addView(cell)
            idx++
        }
    }

    /**
     * Truncates rather than rounds. At density 2.75, dp(10) gives 27.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
    private fun fmt(d: Double): String {
        // Whole values drop the decimal part, so 12.0 shows "12" while 12.5 stays "12.5".
        if (d == d.toLong().toDouble()) return d.toLong().toString()
        return d.toString()
    }
}
