package cn.jalrolix.app.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityShopDetailBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/** 商品详情（勋章 / 实物 / 虚拟等）：图、名称、价格、库存、说明、兑换时间，立即兑换 → 确认页 */
class ShopDetailActivity : BaseActivity<ActivityShopDetailBinding>() {

    private var goodsId = ""
    private var goodsName = ""

    override fun inflateBinding() = ActivityShopDetailBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "商品详情"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnExchange.setOnClickListener {
            // Nothing happens until a detail has loaded.
            if (goodsId.isEmpty()) return@setOnClickListener
            startActivity(Intent(this, ShopConfirmActivity::class.java)
                .putExtra("goodsId", goodsId)
                .putExtra("goodsName", goodsName))
        }
    }

    override fun initData() {
        val id = intent.getStringExtra("goodsId").orEmpty()
        if (id.isEmpty()) {
            Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@ShopDetailActivity).getShopGoodsDetail(id)
                val g = resp.data
                if (resp.code != 1 || g == null) {
                    Toast.makeText(this@ShopDetailActivity, resp.msg.ifEmpty { "商品不存在" }, Toast.LENGTH_SHORT).show()
                    finish()
                    return@launch
                }
                bindGoods(g)
            } catch (e: Exception) {
                Toast.makeText(this@ShopDetailActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindGoods(g: Map<String, Any>) {
        // The id goes on as ShopPreviewActivity passes it: through Int, so 12.0 becomes "12".
        goodsId = (g["id"] as? Number)?.toInt()?.toString().orEmpty()
        goodsName = g["name"]?.toString().orEmpty()
        binding.tvName.text = goodsName

        val icon = g["icon"]?.toString().orEmpty()
        if (goodsName.contains("支付宝")) binding.ivIcon.setImageResource(R.drawable.ic_alipay)
        else if (icon.startsWith("http")) Glide.with(this).load(icon).centerCrop().into(binding.ivIcon)
        else binding.ivIcon.setImageResource(R.drawable.ic_avatar_placeholder)

        val unit = if (g["currency"]?.toString() == "contribution") "贡献值" else "乐币"
        binding.tvPrice.text = "${fmtInt(g["price"])} $unit"

        val stock = g["stock"] as? Number
        binding.tvStock.visibility = if (stock != null) View.VISIBLE else View.GONE
        binding.tvStock.text = "库存 ${stock?.toInt() ?: 0}"

        val desc = g["description"]?.toString().orEmpty()
        binding.tvDesc.visibility = if (desc.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvDesc.text = desc

        val st = g["start_time"]?.toString().orEmpty()
        val et = g["end_time"]?.toString().orEmpty()
        binding.tvTime.visibility = if (st.isNotEmpty() || et.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvTime.text = "兑换时间：${st.ifEmpty { "不限" }} ~ ${et.ifEmpty { "不限" }}"
    }
}
