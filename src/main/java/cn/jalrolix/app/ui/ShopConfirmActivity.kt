/*
 * Shows one shop item for confirmation and submits an exchange request for it. initData reads the
 * goodsId extra and fetches the item detail. bindGoods then fills the views and the shared fields
 * for type, currency, price, the Alipay flag and the spec label. bindBalance runs after it, so the
 * price is settled before the balance is compared. Tapping a spec card calls selectSpec, which
 * replaces totalPrice and specLabel, and doSubmit sends the form guarded by the exchanging flag.
 */
package cn.jalrolix.app.ui

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityShopConfirmBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.json.JSONObject

class ShopConfirmActivity : BaseActivity<ActivityShopConfirmBinding>() {

    /**
     * True while a submit request is in flight; onSubmit returns early while it is set, and
     * doSubmit clears it in finally.
     */
    private var exchanging = false
    private var isContribution = false
    private var needAlipay = false
    /**
     * Starts as the item's base price and is replaced by the selected spec's price whenever
     * selectSpec sees a numeric price.
     */
    private var totalPrice = 0.0
    private var goodsType = ""
    private var specLabel = ""
    /**
     * Stays null until bindBalance has read the user record, so the automatic first selectSpec
     * call skips the balance status.
     */
    private var balance: Double? = null

    override fun inflateBinding(): ActivityShopConfirmBinding = ActivityShopConfirmBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "确认兑换"
        binding.btnBack.setOnSingleClickListener { finish() }
        binding.btnConfirm.setOnSingleClickListener { onSubmit() }
    }

    override fun initData() {
        val id = intent.getStringExtra("goodsId") ?: ""
        // Without an id nothing is loaded; the toast shows and the screen stays open with its
        // layout defaults.
        if (id.isEmpty()) { Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show(); return }
        lifecycleScope.launch {
            try {
                val res = ApiClient.getService(this@ShopConfirmActivity).getShopGoodsDetail(id)
                // A response with no data ends the coroutine here, so bindBalance is not reached
                // either.
                val g = res.data ?: run {
                    Toast.makeText(this@ShopConfirmActivity, "商品不存在", Toast.LENGTH_SHORT).show(); return@launch
                }
                bindGoods(g)
                bindBalance()
            } catch (e: Exception) {
                Toast.makeText(this@ShopConfirmActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindGoods(g: Map<String, Any?>) {
        val name = g["name"]?.toString() ?: ""
        goodsType = g["type"]?.toString() ?: ""
        isContribution = g["currency"]?.toString() == "contribution"
        // Decided from the item name alone: a name containing either fixed substring asks for an
        // account and real name.
        needAlipay = name.contains("支付宝") || name.contains("余额")
        // price wins when it is a number, point is the fallback, and neither gives 0.0; a string
        // such as "10" is not a Number and is skipped.
        totalPrice = (g["price"] as? Number ?: g["point"] as? Number)?.toDouble() ?: 0.0

        binding.tvName.text = name
        val desc = g["description"]?.toString() ?: ""
        if (desc.isNotEmpty()) { binding.tvDesc.text = desc; binding.tvDesc.visibility = View.VISIBLE }
        binding.tvPrice.text = formatPrice(totalPrice)
        binding.tvPriceUnit.text = if (isContribution) "贡献值" else "乐币"

        val icon = g["icon"]?.toString() ?: ""
        // The name check comes first, so such items get the bundled icon even when an http icon
        // URL exists; non-http icons fall to the placeholder.
        if (name.contains("支付宝")) binding.ivGoods.setImageResource(R.drawable.ic_alipay)
        else if (icon.isNotEmpty() && icon.startsWith("http")) Glide.with(this).load(icon).centerCrop().into(binding.ivGoods)
        else binding.ivGoods.setImageResource(R.drawable.ic_avatar_placeholder)

        val st = g["start_time"]?.toString() ?: ""
        val et = g["end_time"]?.toString() ?: ""
        // The time row appears if either bound exists, and each label is set only for the bound
        // that is present.
        if (st.isNotEmpty() || et.isNotEmpty()) {
            binding.llTime.visibility = View.VISIBLE
            if (st.isNotEmpty()) binding.tvStart.text = "开始：$st"
            if (et.isNotEmpty()) binding.tvEnd.text = "结束：$et"
        }

        // specs
        val specs = parseSpecs(g["specs"])
        if (specs.isNotEmpty()) {
            binding.llSpec.visibility = View.VISIBLE
            // The index i captured by each click handler equals the card's child position, which
            // selectSpec uses to restyle the row.
            specs.forEachIndexed { i, s ->
                val card = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(dp(8), dp(12), dp(8), dp(12))
                    background = resources.getDrawable(if (i == 0) R.drawable.bg_spec_active else R.drawable.bg_spec, theme)
                    // Zero width with weight 1 splits the row equally among cards; the last card
                    // drops its end margin so the row ends flush.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                        marginEnd = if (i == specs.size - 1) 0 else dp(10)
                    }
                }
                card.addView(TextView(this@ShopConfirmActivity).apply {
                    text = s["label"]?.toString() ?: ""; textSize = 16f; setTypeface(null, Typeface.BOLD)
                    setTextColor(resources.getColor(if (i == 0) R.color.brand_700 else R.color.text, theme))
                })
                card.addView(TextView(this@ShopConfirmActivity).apply {
                    text = fmtInt(s["price"]) + if (isContribution) "贡献" else "乐币"
                    textSize = 11f
                    setTextColor(resources.getColor(if (i == 0) R.color.brand_700 else R.color.text_tertiary, theme))
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(3) })
                card.setOnSingleClickListener { selectSpec(i, s) }
                binding.llSpecOptions.addView(card)
            }
            // Selecting the first spec here sets totalPrice and specLabel before bindBalance
            // compares against them.
            selectSpec(0, specs[0])
        }

        // form fields
        binding.llForm.visibility = View.GONE
        // Only the first matching branch runs: a "real" item shows the address form even if
        // needAlipay is also set, and items matching none keep the form hidden.
        when {
            goodsType == "real" -> {
                binding.llForm.visibility = View.VISIBLE
                binding.llRealName.visibility = View.VISIBLE
                binding.llPhone.visibility = View.VISIBLE
                binding.llAddress.visibility = View.VISIBLE
            }
            needAlipay -> {
                binding.llForm.visibility = View.VISIBLE
                binding.llRealName.visibility = View.VISIBLE
                binding.llAlipay.visibility = View.VISIBLE
            }
            goodsType == "virtual" -> {
                binding.llForm.visibility = View.VISIBLE
                binding.llRemark.visibility = View.VISIBLE
            }
        }

        // balance defaults
        binding.tvBalance.text = "当前${if (isContribution) "贡献值" else "乐币"}：0"
        // These defaults of zero and insufficient stay on screen until bindBalance replaces them,
        // or for good if it fails.
        binding.tvBalanceStatus.text = "余额不足"
        binding.tvBalanceStatus.setTextColor(resources.getColor(R.color.error, theme))
    }

    private suspend fun bindBalance() {
        val tm = TokenManager(this)
        // An exchange made since the main screen last refreshed the stored user changed the balance.
        tm.refreshUserJson()
        // An unreadable stored user record becomes an empty object, so the balance below falls
        // back to 0.
        val u = try { JSONObject(tm.getUserJson()) } catch (_: Exception) { JSONObject() }
        // Contribution items read contribution; otherwise point is tried, then integral, then 0.0,
        // e.g. {"integral": 30} gives 30.0.
        val bal = if (isContribution) u.optDouble("contribution", 0.0) else u.optDouble("point", u.optDouble("integral", 0.0))
        balance = bal
        binding.tvBalance.text = "当前${if (isContribution) "贡献值" else "乐币"}：${formatPrice(bal)}"
        // Equal amounts count as enough: balance 50 against price 50 shows the sufficient state.
        binding.tvBalanceStatus.text = if (bal >= totalPrice) "余额充足" else "余额不足"
        binding.tvBalanceStatus.setTextColor(resources.getColor(if (bal >= totalPrice) R.color.balance_ok else R.color.error, theme))
    }

    @Suppress("UNCHECKED_CAST")
    private fun selectSpec(idx: Int, s: Map<String, Any?>) {
        specLabel = s["label"]?.toString() ?: ""
        // A spec without a numeric price keeps the current totalPrice, so an earlier spec's price
        // can carry over.
        totalPrice = (s["price"] as? Number)?.toDouble() ?: totalPrice
        binding.tvPrice.text = formatPrice(totalPrice)
        // Once the balance is known, the status follows the price of the chosen spec.
        balance?.let { bal ->
            binding.tvBalanceStatus.text = if (bal >= totalPrice) "余额充足" else "余额不足"
            binding.tvBalanceStatus.setTextColor(resources.getColor(if (bal >= totalPrice) R.color.balance_ok else R.color.error, theme))
        }
        // Every card is restyled by child index, so only the card at idx shows the active
        // background.
        for (i in 0 until binding.llSpecOptions.childCount) {
            binding.llSpecOptions.getChildAt(i).background = resources.getDrawable(if (i == idx) R.drawable.bg_spec_active else R.drawable.bg_spec, theme)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseSpecs(v: Any?): List<Map<String, Any?>> = when (v) {
        is List<*> -> v.filterIsInstance<Map<String, Any?>>()
        is String -> try {
            val arr = org.json.JSONArray(v)
            (0 until arr.length()).mapNotNull { runCatching {
                val obj = arr.getJSONObject(it); obj.keys().asSequence().associateWith { k -> obj.opt(k) }
            }.getOrNull() }
        } catch (_: Exception) { emptyList() }
        else -> emptyList()
    }

    /**
     * Converts dp to pixels, truncating: with density 2.75, dp(8) gives 22.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
    /**
     * Whole values print without a decimal part: 50.0 becomes "50", while 12.5 stays "12.5".
     */
    private fun formatPrice(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else d.toString()

    private fun onSubmit() {
        if (exchanging) return
        val rn = binding.etRealName.text.toString().trim()
        val ph = binding.etPhone.text.toString().trim()
        val ad = binding.etAddress.text.toString().trim()
        val al = binding.etAlipay.text.toString().trim()
        val rm = binding.etRemark.text.toString().trim()

        // Required fields follow the same flags bindGoods used to show the form rows; a value that
        // is empty after trimming counts as missing.
        if (goodsType == "real" && (rn.isEmpty() || ph.isEmpty() || ad.isEmpty())) {
            Toast.makeText(this, "请填写完整兑换信息", Toast.LENGTH_SHORT).show(); return
        }
        if (needAlipay && (rn.isEmpty() || al.isEmpty())) {
            Toast.makeText(this, "请填写支付宝信息", Toast.LENGTH_SHORT).show(); return
        }
        doSubmit(rn, ph, ad, al, rm)
    }

    private fun doSubmit(rn: String, ph: String, ad: String, al: String, rm: String) {
        val id = intent.getStringExtra("goodsId") ?: ""
        // Set before the coroutine starts, so the flag and the disabled button block a second
        // submit at once.
        exchanging = true
        binding.btnConfirm.isEnabled = false
        binding.btnConfirm.text = "兑换中..."
        lifecycleScope.launch {
            try {
                // The id extra is sent as an integer: "12" and "12.0" both become 12, and a
                // non-numeric id becomes 0.
                val res = ApiClient.getService(this@ShopConfirmActivity).submitExchange(mapOf(
                    "id" to (id.toDoubleOrNull()?.toInt() ?: id.toIntOrNull() ?: 0),
                    "real_name" to rn, "phone" to ph, "address" to ad,
                    "alipay_account" to al, "remark" to rm, "quantity" to 1, "spec_label" to specLabel
                ))
                // Only code 1 counts as success and closes the screen; otherwise the server
                // message is shown, or a default text when it is empty.
                if (res.code == 1) {
                    Toast.makeText(this@ShopConfirmActivity, "兑换成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else Toast.makeText(this@ShopConfirmActivity, res.msg.ifEmpty { "兑换失败" }, Toast.LENGTH_SHORT).show()
            } catch (_: Exception) {
                // Network or parsing failures show a generic retry message without the error
                // detail.
                Toast.makeText(this@ShopConfirmActivity, "兑换失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after success and failure alike, so the button is always re-enabled and
                // relabelled when the request ends.
                exchanging = false
                binding.btnConfirm.isEnabled = true
                binding.btnConfirm.text = "确认兑换"
            }
        }
    }
}
