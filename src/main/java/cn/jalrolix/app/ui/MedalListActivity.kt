/*
 * Shows the stored user's header and the medal list, split into owned and unowned three-column
 * grids, with a detail dialog for each medal. initData fills the header from the saved user JSON
 * and then starts loadMedals, which fetches the list, copies each entry into a string-keyed map
 * and calls render. render divides the shared medals list by isOwned and passes each half to
 * renderGrid, which builds rows of medalCard views; tapping a card opens showDetail. For owned
 * medals the dialog can call toggleShow, which applies the server's reply to the checkbox view and
 * to the medals entry, then re-renders.
 */
package cn.jalrolix.app.ui

import android.app.AlertDialog
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityMedalListBinding
import cn.jalrolix.app.net.ApiClient
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 勋章
 */
class MedalListActivity : BaseActivity<ActivityMedalListBinding>() {

    /**
     * Entries drawn in the grids; replaced on each successful load and patched one entry at a time
     * by toggleShow.
     */
    private val medals = mutableListOf<Map<String, Any?>>()
    /**
     * Filled from allList when the response carries one, otherwise from the same entries as
     * medals.
     */
    private val allMedals = mutableListOf<Map<String, Any?>>()

    override fun inflateBinding(): ActivityMedalListBinding = ActivityMedalListBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "勋章"
        binding.btnBack.setOnClickListener { finish() }
    }

    /**
     * 加载用户信息与勋章列表
     */
    override fun initData() {
        lifecycleScope.launch {
            // 先填充用户信息
            try {
                // Any failure here, such as a user string that is not valid JSON, goes to the
                // catch; header fields not yet set keep whatever the layout gave them.
                val userJson = TokenManager(this@MedalListActivity).getUserJson()
                val obj = JSONObject(userJson)
                // Accepts both an object that wraps the user under a user key and a bare user
                // object.
                val user = obj.optJSONObject("user") ?: obj
                binding.tvName.text = user.optString("nickname", user.optString("username", "未登录"))
                // Point falls back to integral, then to 0.
                val point = user.optInt("point", user.optInt("integral", 0))
                val contribution = user.optInt("contribution", 0)
                binding.tvPoint.text = "葫芦 $point"
                binding.tvContribution.text = "贡献 $contribution"
                val avatar = user.optString("avatar", "")
                if (avatar.isNotEmpty()) {
                    Glide.with(this@MedalListActivity).load(PostAdapter.toImageUrl(avatar)).centerCrop().into(binding.ivAvatar)
                }
            } catch (e: Exception) {
                binding.tvName.text = "未登录"
            }

            // Runs after the header step even when that step failed, so the medal list loads in
            // every case.
            loadMedals()
        }
    }

    private fun loadMedals() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MedalListActivity).getMedalList()
                // Only code 1 counts as success; any other code shows a toast and leaves both
                // lists as the previous load left them.
                if (resp.code == 1) {
                    // Both lists are cleared before refilling, so a reload never duplicates
                    // entries.
                    medals.clear(); allMedals.clear()
                    val data = resp.data
                    if (data != null) {
                        // 列表字段取 list，缺省时取 data
                        val list = (data["list"] as? List<*>) ?: (data["data"] as? List<*>)
                        if (list != null) {
                            // Elements that are not maps are dropped.
                            medals.addAll(list.filterIsInstance<Map<*, *>>().map { it.toStringMap() })
                            // 如果 allList 单独有，用它；否则就是原数据自己
                            val all = (data["allList"] as? List<*>)
                            (all ?: list).filterIsInstance<Map<*, *>>().forEach { allMedals.add(it.toStringMap()) }
                        } else {
                            // data 中没有列表时不添加勋章
                            medals.addAll(emptyList())
                        }
                    }
                    // Called even when data is null, so both sections then show their empty text.
                    render()
                } else {
                    Toast.makeText(this@MedalListActivity, "勋章加载失败:${resp.code}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Log.e("MedalList", "loadMedals err", e)
                Toast.makeText(this@MedalListActivity, "勋章加载异常", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Keys become strings and null values become empty strings, so later lookups find a present
     * empty value instead of null.
     */
    private fun Map<*, *>.toStringMap(): Map<String, Any?> =
        entries.associate { it.key.toString() to (it.value ?: "") }

    /** 拥有状态取 has，缺省时取 owned */
    private fun isOwned(m: Map<String, Any?>): Boolean {
        // The fallback to owned applies only when has is absent; a has that was null arrives as an
        // empty string and counts as not owned. Example: has=1 prints "1", so the medal is owned;
        // has=false matches neither test, so it is not owned.
        val v = m["has"] ?: m["owned"]
        return v == true || v?.toString() == "1"
    }

    /**
     * Clears and rebuilds both sections from medals on each call, so calling it after an edit
     * replaces the old views instead of adding to them.
     */
    private fun render() {
        val owned = medals.filter { isOwned(it) }
        val unowned = medals.filter { !isOwned(it) }

        // 已获得
        binding.llGot.removeAllViews()
        if (owned.isEmpty()) {
            binding.llGot.addView(emptyText("暂无已获得勋章"))
        } else {
            renderGrid(binding.llGot, owned)
        }

        // 未获得
        binding.llUngot.removeAllViews()
        if (unowned.isEmpty()) {
            binding.llUngot.addView(emptyText("暂无未获得勋章"))
        } else {
            renderGrid(binding.llUngot, unowned)
        }

        // The overall empty label appears only when there are no medals at all, together with both
        // per-section empty texts.
        if (medals.isEmpty()) binding.tvEmpty.visibility = View.VISIBLE
        else binding.tvEmpty.visibility = View.GONE
    }

    private fun emptyText(t: String): TextView {
        return TextView(this).apply {
            text = t; textSize = 13f
            setTextColor(0xFFBBBBBB.toInt())
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
        }
    }

    private fun renderGrid(container: LinearLayout, list: List<Map<String, Any?>>) {
        // 每行 3 个
        container.removeAllViews()
        var row: LinearLayout? = null
        list.forEachIndexed { i, m ->
            if (i % 3 == 0) {
                row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    container.addView(this)
                }
            }
            // row is non-null here because index 0 always creates the first row.
            row!!.addView(medalCard(m))
        }
        // 填充空位保持对齐
        val remain = 3 - (list.size % 3)
        if (remain != 3) {
            for (k in 0 until remain) {
                row!!.addView(View(this).apply {
                    // Same zero width and weight 1 as a card, so each filler takes one card slot
                    // and the last row's cards stay as wide as those above.
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                })
            }
        }
    }

    private fun medalCard(m: Map<String, Any?>): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(6, 8, 6, 12)
            // Zero width with weight 1 lets the three cards in a row split its width equally.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            // An unowned medal's whole card is faded to 45% opacity.
            alpha = if (isOwned(m)) 1f else 0.45f

            // 勋章图标：白底方框（未获得半透明）
            val frame = LinearLayout(this@MedalListActivity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setBackgroundColor(Color.WHITE)
                setPadding(0, 0, 0, 0)
                layoutParams = LinearLayout.LayoutParams(dp(96), dp(96)).apply {
                    setMargins(0, 0, 0, 8)
                }
            }
            val iconUrl = m["icon"]?.toString() ?: ""
            val iconType = m["icon_type"]?.toString() ?: ""
            // The icon is loaded as a picture only when icon_type is image and the value starts
            // with http; any other value is shown as text, or as 🏅 when empty.
            if (iconType == "image" && iconUrl.isNotEmpty() && iconUrl.startsWith("http")) {
                val iv = ImageView(this@MedalListActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(dp(64), dp(64))
                }
                try { Glide.with(this@MedalListActivity).load(iconUrl).into(iv) } catch (e: Exception) {}
                frame.addView(iv)
            } else {
                // 非图片图标按文字直接显示
                frame.addView(TextView(this@MedalListActivity).apply {
                    text = iconUrl.ifEmpty { "🏅" }
                    textSize = 40f
                    gravity = Gravity.CENTER
                })
            }
            addView(frame)

            // 名称
            addView(TextView(this@MedalListActivity).apply {
                text = (m["name"]?.toString() ?: "-")
                textSize = 13f
                setTextColor(ColorTokens.TEXT)
                gravity = Gravity.CENTER
            })

            // The click passes this same map, so the dialog shows the state as of this render.
            setOnClickListener { showDetail(m) }
        }
    }

    private fun showDetail(m: Map<String, Any?>) {
        val owned = isOwned(m)
        val dialog = AlertDialog.Builder(this)
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(40), dp(24), dp(40), dp(24))
        }
        // 标题
        layout.addView(TextView(this).apply {
            // Falls back from name to title to a default; a name stored as an empty string stops
            // the fallback because it is not null.
            text = m["name"]?.toString() ?: m["title"]?.toString() ?: "勋章"
            textSize = 20f; setTextColor(ColorTokens.TEXT); gravity = Gravity.CENTER
        })
        // 大图标
        val iconFrame = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(dp(140), dp(140))
        }
        val iconUrl = m["icon"]?.toString() ?: ""
        val iconType = m["icon_type"]?.toString() ?: ""
        // Same icon rule as medalCard, drawn at 140 dp.
        if (iconType == "image" && iconUrl.isNotEmpty() && iconUrl.startsWith("http")) {
            val iv = ImageView(this).apply { layoutParams = LinearLayout.LayoutParams(dp(140), dp(140)) }
            try { Glide.with(this@MedalListActivity).load(iconUrl).into(iv) } catch (e: Exception) {}
            iconFrame.addView(iv)
        } else {
            iconFrame.addView(TextView(this).apply {
                text = iconUrl.ifEmpty { "🏅" }; textSize = 100f; gravity = Gravity.CENTER
            })
        }
        layout.addView(iconFrame)
        // 获取状态（已获得为橘色底）
        layout.addView(TextView(this).apply {
            text = if (owned) "已获得" else "未获得"
            textSize = 12f; setTextColor(Color.WHITE); setBackgroundColor(if (owned) ColorTokens.BRAND_500 else ColorTokens.GRAY)
            setPadding(dp(16), dp(3), dp(16), dp(3))
        })
        // 是否展示 checkbox
        if (owned) {
            // A medal counts as shown unless is_show is false or prints as "0", so a missing key
            // counts as shown. Example: is_show=0 prints "0" and is hidden.
            val isShow = m["is_show"] != false && m["is_show"]?.toString() != "0"
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }
            // A TextView drawn as a checkbox: brand background with a tick when shown, white and
            // blank when hidden.
            val cbView = TextView(this).apply {
                text = if (isShow) "✓" else ""
                textSize = 13f; setTextColor(Color.WHITE); gravity = Gravity.CENTER
                setBackgroundColor(if (isShow) ColorTokens.BRAND_500 else Color.WHITE)
                setPadding(0, 0, 0, 0)
                layoutParams = LinearLayout.LayoutParams(dp(22), dp(22))
            }
            row.addView(cbView)
            row.addView(TextView(this).apply {
                text = "展示该勋章"
                textSize = 16f; setTextColor(ColorTokens.TEXT)
                setPadding(dp(8), dp(12), dp(20), dp(12))
            })
            layout.addView(row)
            // The whole row is the tap target; an id that is not a Number reaches toggleShow as
            // null and the tap does nothing.
            row.setOnClickListener {
                val id = m["id"]
                toggleShow(id as? Number, cbView, isShow)
            }
        }
        // 描述
        layout.addView(TextView(this).apply {
            text = m["description"]?.toString() ?: m["desc"]?.toString() ?: "暂无勋章说明"
            textSize = 15f; setTextColor(ColorTokens.BRAND_500); gravity = Gravity.CENTER
            setPadding(0, dp(16), 0, 0)
        })
        dialog.setView(layout)
        dialog.setPositiveButton("关闭", null)
        dialog.show()
    }

    /**
     * Asks the server to flip the show state of medal id, then applies the state the server
     * reports.
     */
    private fun toggleShow(id: Number?, cb: TextView, wasShow: Boolean) {
        if (id == null) return
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MedalListActivity).toggleMedalShow(id.toInt())
                if (resp.code == 1 && resp.data != null) {
                    val d = resp.data
                    // is_show counts as shown when it is true or prints as "1"; any other value
                    // means hidden.
                    val isShown = d?.get("is_show")?.toString() == "1" || d?.get("is_show") == true
                    cb.text = if (isShown) "✓" else ""
                    cb.setBackgroundColor(if (isShown) ColorTokens.BRAND_500 else Color.WHITE)
                    // The medal's entry takes the same state, so a reopened detail shows it.
                    val i = medals.indexOfFirst { it["id"] == id }
                    // medals[i] + pair builds a new map with is_show replaced and keeps the list
                    // order; render then rebuilds both grids.
                    if (i >= 0) { medals[i] = medals[i] + ("is_show" to isShown); render() }
                } else {
                    val m = resp.msg
                    // An empty server message falls back to a generic failure text.
                    Toast.makeText(this@MedalListActivity, if (m.isEmpty()) "操作失败" else m, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Any exception shows the same retry toast, and the checkbox keeps its previous
                // look.
                Toast.makeText(this@MedalListActivity, "网络异常，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Converts dp to pixels by screen density and truncates; at density 2.75, dp(96) = 264 px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
