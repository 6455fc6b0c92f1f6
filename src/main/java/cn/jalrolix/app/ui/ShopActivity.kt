/*
 * Shows the points shop: the item list is fetched once when the screen starts, kept as raw maps in
 * goods, and drawn as a tab strip over a grid of cards, three per row. Clicking a tab only changes
 * activeTab and rebuilds the tabs and grid from the cached list, without a new request. initView
 * must add the tab views before renderTabs runs, because that method maps child positions in
 * llTabs to tab indices. Clicking a card opens a preview screen for background types or a detail
 * screen for the rest, passing the item id as a string extra.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityShopBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

class ShopActivity : BaseActivity<ActivityShopBinding>() {

    private val tabs = arrayOf("全部", "勋章", "背景", "实物", "虚拟")
    /**
     * Matched to tabs by index; the "all" entry is never read, because visibleGoods returns early
     * for tab 0.
     */
    private val tabKeys = arrayOf("all", "medal", "background", "real", "virtual")
    private var activeTab = 0
    /**
     * Holds the raw server maps; each successful load replaces the whole list.
     */
    private val goods: MutableList<Map<*, *>> = mutableListOf()

    override fun inflateBinding(): ActivityShopBinding = ActivityShopBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "积分商城"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnRedeem.setOnClickListener {
            startActivity(Intent(this, RedeemCodeActivity::class.java))
        }
        binding.btnOrders.setOnClickListener {
            startActivity(Intent(this, ShopOrdersActivity::class.java))
        }
        // Tabs are added in array order, so the child at position i in llTabs is tab i. renderTabs
        // and activeTab depend on this.
        tabs.forEachIndexed { i, label ->
            addTabView(label, i)
        }
    }

    override fun initData() {
        loadGoods()
    }

    private fun addTabView(label: String, index: Int) {
        val tv = TextView(this).apply {
            text = label
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(0, 8, 0, 8)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        }
        refreshTab(tv, index == activeTab)
        tv.setOnClickListener {
            // Switching tabs filters the list already loaded and makes no network call.
            activeTab = index
            renderTabs()
            renderGoods()
        }
        binding.llTabs.addView(tv)
    }

    private fun refreshTab(tv: TextView, active: Boolean) {
        tv.setTextColor(if (active) resources.getColor(R.color.primary, theme) else resources.getColor(R.color.c666666, theme))
        tv.textSize = 14f
        tv.paint.isFakeBoldText = active
        tv.background = if (active) resources.getDrawable(R.drawable.bg_shop_tab_active, theme) else null
    }

    private fun renderTabs() {
        for (i in 0 until binding.llTabs.childCount) {
            // The cast assumes llTabs holds only the TextViews that addTabView added.
            val tv = binding.llTabs.getChildAt(i) as TextView
            refreshTab(tv, i == activeTab)
        }
    }

    private fun loadGoods() {
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@ShopActivity)
                val resp = api.getShopList()
                // The list is cleared before adding so repeated loads do not duplicate items; if
                // data is null the list ends up empty.
                goods.clear()
                resp.data?.let { list -> goods.addAll(list) }
                // 诊断：打印返回的商品 id／name
                Log.d(
                    "SHOP",
                    "goods=" + goods.joinToString { "${it["id"]?.toString() ?: "?"}:${it["name"]?.toString() ?: ""}" }
                )
                // Also runs when the list is empty, so tvEmpty is shown.
                renderGoods()
            } catch (e: Exception) {
                // On failure the grid is left as it was; only the empty label is shown, with the
                // mapped error text.
                binding.tvEmpty.visibility = View.VISIBLE
                binding.tvEmpty.text = "加载失败: ${ErrorMapper.userMessage(e)}"
            }
        }
    }

    private fun visibleGoods(): List<Map<*, *>> {
        // The All tab returns the backing list itself, not a filtered copy.
        if (activeTab == 0) return goods
        val key = tabKeys[activeTab]
        return goods.filter {
            val tp = it["type"]?.toString() ?: ""
            // The background tab also accepts "code_background"; other tabs need an exact match.
            // An item with no type has "" and appears only under All.
            if (key == "background") tp == "background" || tp == "code_background" else tp == key
        }
    }

    private fun renderGoods() {
        binding.llGoods.removeAllViews()
        val list = visibleGoods()
        // If an earlier load set an error text, it stays in tvEmpty and is only hidden here.
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Splits the list into rows of three; for example, 7 items give rows of 3, 3 and 1.
        list.chunked(3).forEach { row ->
            val rowLayout = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            row.forEach { g ->
                val card = makeCard(g).apply {
                    // Replaces the params set in makeCard with the same values.
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                }
                rowLayout.addView(card)
            }
            binding.llGoods.addView(rowLayout)
        }
    }

    private fun dp(v: Int): Int {
        // Truncates toward zero; with density 2.75, dp(8) is 22 px.
        return (v * resources.displayMetrics.density).toInt()
    }

    private fun makeCard(g: Map<*, *>): View {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(8), dp(16), dp(8), dp(12))
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
        }
        val name = g["name"]?.toString() ?: ""
        val priceRaw = g["price"]
        val priceStr = fmtInt(priceRaw)
        // A missing currency counts as "point" and shows 乐币; only "contribution" shows 贡献.
        val currency = g["currency"]?.toString() ?: "point"
        val currencyCn = if (currency == "contribution") "贡献" else "乐币"
        // A stock or status that is missing or not numeric becomes 0 or 1. An item with neither
        // field therefore counts as sold out, and any status other than 1 is never sold out.
        val stock = (g["stock"] as? Number)?.toInt() ?: 0
        val status = (g["status"] as? Number)?.toInt() ?: 1
        val type = g["type"]?.toString() ?: ""
        val icon = g["icon"]?.toString() ?: ""
        val soldOut = stock == 0 && status == 1
        // An item is a code background if its type is code_background, or if it is a background
        // whose price is the number 0. A price sent as the string "0" is not a Number, so such an
        // item still shows its price.
        val codeBg = (type == "background" && (priceRaw as? Number)?.toInt() == 0) || type == "code_background"
        // Sold out takes priority over the code label.
        val statusText = when {
            soldOut -> "已售罄"
            codeBg -> "兑换码"
            else -> "兑换"
        }

        // Icon
        val iconIv = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(dp(56), dp(56)).also {
                it.setMargins(0, 0, 0, dp(10))
            }
            clipToOutline = true
        }
        // A name containing 支付宝 always gets the bundled icon, whatever the icon field holds. The
        // "http" prefix also covers https URLs; anything else gets the placeholder.
        if (name.contains("支付宝")) {
            iconIv.setImageResource(R.drawable.ic_alipay)
        } else if (icon.startsWith("http")) {
            Glide.with(this).load(icon).centerCrop().into(iconIv)
        } else {
            iconIv.setImageResource(R.drawable.ic_avatar_placeholder)
        }
        container.addView(iconIv)

        // name — single line
        val nameTv = TextView(this).apply {
            text = name
            textSize = 13f
            setTextColor(resources.getColor(R.color.text, theme))
            gravity = Gravity.CENTER
            isSingleLine = true
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = dp(6) }
        }
        container.addView(nameTv)

        // row_price: price + unit
        val rowPrice = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.bottomMargin = dp(8) }
        }
        // Code backgrounds show the label in place of the price and unit.
        if (codeBg) {
            val codeTv = TextView(this).apply {
                text = "兑换码"
                textSize = 15f
                paint.isFakeBoldText = true
                setTextColor(resources.getColor(R.color.c4facfe, theme))
                gravity = Gravity.CENTER
            }
            rowPrice.addView(codeTv)
        } else {
            val priceTv = TextView(this).apply {
                text = priceStr
                textSize = 15f
                paint.isFakeBoldText = true
                setTextColor(resources.getColor(R.color.primary, theme))
            }
            rowPrice.addView(priceTv)
            val unitTv = TextView(this).apply {
                text = currencyCn
                textSize = 11f
                setTextColor(resources.getColor(R.color.text_sub, theme))
            }
            rowPrice.addView(unitTv)
        }
        container.addView(rowPrice)

        // btn_exchange — status text
        val btn = TextView(this).apply {
            text = statusText
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(0, dp(5), 0, dp(5))
            setTextColor(
                if (soldOut) resources.getColor(R.color.text_sub, theme)
                else resources.getColor(R.color.white, theme)
            )
            background = if (soldOut) {
                // A colour resource is loaded as a drawable to give a flat grey background.
                resources.getDrawable(R.color.bg_subtle, theme)
            } else {
                resources.getDrawable(R.drawable.btn_shop_exchange, theme)
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Sold-out cards get no click listener, so the button does nothing.
        if (!soldOut) {
            btn.setOnClickListener {
                // Going through toInt turns a JSON number such as 12.0 into "12"; a missing or
                // non-numeric id becomes "".
                val gid = (g["id"] as? Number)?.toInt()?.toString() ?: ""
                // The choice uses the item type, not codeBg, so priced backgrounds also open the
                // preview screen.
                if (type == "background" || type == "code_background") {
                    startActivity(Intent(this, ShopPreviewActivity::class.java).putExtra("goodsId", gid))
                } else {
                    startActivity(Intent(this, ShopDetailActivity::class.java).putExtra("goodsId", gid))
                }
            }
        }
        container.addView(btn)

        return container
    }
}
