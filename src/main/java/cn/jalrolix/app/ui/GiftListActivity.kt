/*
 * Loads gift records for one target and lists each as a row of avatar, name, optional reason and
 * signed amount. initView reads targetType and targetId from the intent, then initData calls
 * loadGifts. loadGifts picks a getGiftList call from the type, copies the returned entries into
 * items and toggles loadingBox, emptyBox and recyclerView. Rows are built in code by giftRow and
 * placed in a vertical LinearLayout that renderRowsSimple inserts into the root view, while
 * recyclerView stays hidden.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityGiftListBinding
import cn.jalrolix.app.net.ApiClient
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class GiftListActivity : BaseActivity<ActivityGiftListBinding>() {

    // Gift item data
    private val items = mutableListOf<Map<String, Any>>()
    /**
     * Defaults to 0 when the extra is absent. Depending on targetType it goes into either the
     * second or the third argument of getGiftList.
     */
    private var targetId = 0
    private var targetType = "2"

    override fun inflateBinding(): ActivityGiftListBinding = ActivityGiftListBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "赠送记录"
        binding.btnBack.setOnClickListener { finish() }
        targetType = intent.getStringExtra("targetType") ?: "2"
        targetId = intent.getIntExtra("targetId", 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        loadGifts()
    }

    private fun loadGifts() {
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@GiftListActivity)
                // "1" and "comment" send 1 with targetId as the third argument. Any other value,
                // including the default "2", sends 2 with targetId as the second.
                val resp = when (targetType) {
                    "1", "comment" -> api.getGiftList(1, 0, targetId)
                    else -> api.getGiftList(2, targetId, 0)
                }

                // Only code 1 with non-null data counts as success. Other codes show emptyBox as a
                // failure does, but without the toast.
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    // Accepts either an object holding a "list" array or data that is itself a
                    // list. Anything else yields an empty list and so the empty state.
                    val list = (data["list"] as? List<*>) ?: (data as? List<*>) ?: emptyList<Any>()
                    items.clear()
                    for (item in list) {
                        // Non-map entries are skipped. Null values are left out, so the ?: fallbacks
                        // in giftRow apply to them as to absent keys.
                        val map = item as? Map<*, *> ?: continue
                        val m = mutableMapOf<String, Any>()
                        for ((k, v) in map) {
                            if (v != null) m[k.toString()] = v
                        }
                        items.add(m)
                    }

                    binding.loadingBox.visibility = android.view.View.GONE
                    if (items.isEmpty()) {
                        binding.recyclerView.visibility = android.view.View.GONE
                        binding.emptyBox.visibility = android.view.View.VISIBLE
                    } else {
                        binding.emptyBox.visibility = android.view.View.GONE
                        binding.recyclerView.visibility = android.view.View.VISIBLE
                        renderRows()
                    }
                } else {
                    binding.loadingBox.visibility = android.view.View.GONE
                    binding.emptyBox.visibility = android.view.View.VISIBLE
                }
            } catch (e: Exception) {
                binding.loadingBox.visibility = android.view.View.GONE
                binding.emptyBox.visibility = android.view.View.VISIBLE
                Toast.makeText(this@GiftListActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderRows() {
        renderRowsSimple()
    }

    /**
     * Builds one vertical LinearLayout holding a giftRow per entry and inserts it at index 1 of
     * the root, after the root's first child. binding.root must be a LinearLayout or the cast
     * throws.
     */
    private fun renderRowsSimple() {
        // Build rows programmatically
        val container = binding.recyclerView
        // Replace with simple linear views
        container.visibility = android.view.View.GONE

        val wrap = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        for (m in items) {
            wrap.addView(giftRow(m))
        }
        val root = binding.root as android.widget.LinearLayout
        root.addView(wrap, 1)
    }

    private fun giftRow(m: Map<String, Any?>): android.widget.LinearLayout {
        val row = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(dp(16), dp(14), dp(16), dp(14))
        }

        // Avatar
        val av = android.widget.ImageView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(dp(48), dp(48))
            setPadding(0, 0, dp(12), 0)
        }
        // from_avatar is preferred over avatar, and with neither present an empty string is passed
        // to PostAdapter.toImageUrl. The same placeholder drawable shows while loading and on
        // error.
        val avUrl = m["from_avatar"]?.toString() ?: m["avatar"]?.toString() ?: ""
        try {
            Glide.with(this)
                .load(PostAdapter.toImageUrl(avUrl))
                .placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder)
                .circleCrop()
                .into(av)
        } catch (_: Exception) {}
        row.addView(av)

        // Name + reason
        val info = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            // Zero width with weight 1 lets this column take the space left after the avatar and
            // amount, keeping amountBox at the row's right end.
            layoutParams = android.widget.LinearLayout.LayoutParams(0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        }
        // Tries sender nickname, nickname, sender username and username in that order, then falls
        // back to "匿名".
        val nameLabel = m["from_nickname"]?.toString() ?: m["nickname"]?.toString()
            ?: m["from_username"]?.toString() ?: m["username"]?.toString() ?: "匿名"
        info.addView(android.widget.TextView(this).apply {
            text = nameLabel
            textSize = 16f
            setTextColor(ColorTokens.TEXT_TITLE)
            setPadding(0, 0, 0, dp(4))
        })
        val reason = m["reason"]?.toString() ?: ""
        if (reason.isNotEmpty()) {
            info.addView(android.widget.TextView(this).apply {
                text = reason
                textSize = 13f
                setTextColor(ColorTokens.TEXT_SUB)
            })
        }
        row.addView(info)

        // Amount with gourd icon
        val amountBox = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        // is_special counts only when it is the number 1 or the boolean true. Any other value, or
        // an absent key, gives false.
        val isRed = m["is_special"].let { (it as? Number)?.toInt() == 1 || it == true }
        val type = (m["type"] as? Number)?.toInt() ?: 0
        val level = (m["from_level"] as? Number)?.toInt() ?: 0
        // Special gifts and type 2 are red; otherwise the color follows the sender's level
        val colorStr = if (isRed || type == 2) {
            "#e53935"
        } else when {
            // Levels are checked from the highest down, so level 10 fails >= 13 and takes the >= 9
            // branch. Levels below 5, including a missing from_level read as 0, take the last
            // branch.
            level >= 13 -> "#FF9800"
            level >= 9 -> "#9C27B0"
            level >= 5 -> "#2196F3"
            else -> "#4CAF50"
        }
        val color = android.graphics.Color.parseColor(colorStr)

        amountBox.addView(android.widget.TextView(this).apply {
            // Only type 1 gets a "+" sign. Every other type, including a missing type read as 0,
            // gets "-".
            text = if (type == 1) "+${fmtInt(m["amount"])}" else "-${fmtInt(m["amount"])}"
            textSize = 20f
            setTextColor(color)
            setPadding(0, 0, dp(4), 0)
        })

        amountBox.addView(android.widget.ImageView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(dp(18), dp(18))
            setImageResource(R.drawable.ic_gourd)
            // SRC_IN tints the gourd icon with the same color as the amount text.
            setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
        })
        row.addView(amountBox)

        return row
    }

    /**
     * Converts dp to pixels by screen density and truncates. With density 2.75, dp(16) is 44.0
     * giving 44, and dp(14) is 38.5 giving 38.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
