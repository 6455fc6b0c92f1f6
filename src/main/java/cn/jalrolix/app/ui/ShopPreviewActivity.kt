/*
 * Shows a preview of one shop background item: it reads a goods id from the launching intent,
 * fetches the goods detail and the current user's profile at the same time, and fills the
 * background image, profile card and bottom exchange bar. The goods map is kept in the goods field
 * only after it passes validation, and onActionClick reads it from there. Until that load
 * succeeds, a button press does nothing. bindGoods and onActionClick branch on the same type
 * values, so the bar text and the screen a click opens match.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityShopPreviewBinding
import cn.jalrolix.app.net.ApiClient
import com.bumptech.glide.Glide
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/** 背景资源预览页：背景图 + 用户头像/数据卡 + 底部兑换栏 */
class ShopPreviewActivity : BaseActivity<ActivityShopPreviewBinding>() {

    // 缓存商品信息，供主操作按钮判断类型
    private var goods: Map<*, *>? = null

    override fun inflateBinding() = ActivityShopPreviewBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "背景预览"
        binding.btnBack.setOnClickListener { finish() }
        // The click listener is set before any data arrives; onActionClick returns early while
        // goods is still null.
        binding.btnAction.setOnClickListener { onActionClick() }
    }

    override fun initData() {
        // A missing extra becomes an empty string, so an absent id and an empty id both close the
        // screen with a toast.
        val goodsId = intent.getStringExtra("goodsId").orEmpty()
        if (goodsId.isEmpty()) {
            Toast.makeText(this, "商品不存在", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        // Both requests start before either is awaited, so the wait is roughly the slower of the
        // two. Each request turns any exception into null, so one failing call still lets the
        // other finish.
        lifecycleScope.launch {
            // 并发：拉取商品详情 + 当前用户个人资料（积分/贡献值/昵称）
            val goodsR = async {
                try { ApiClient.getService(this@ShopPreviewActivity).getShopGoodsDetail(goodsId) } catch (e: Exception) { null }
            }
            val profileR = async {
                try { ApiClient.getService(this@ShopPreviewActivity).getUserProfileSelf() } catch (e: Exception) { null }
            }
            val goodsResp = goodsR.await()
            val profileResp = profileR.await()

            val g = goodsResp?.data
            // The screen closes unless a response exists, its code is 1 and it carries data. The
            // server message is shown when it is non-empty, otherwise the generic not-found text.
            if (goodsResp == null || goodsResp.code != 1 || g == null) {
                Toast.makeText(this@ShopPreviewActivity,
                    goodsResp?.msg?.takeIf { it.isNotEmpty() } ?: "商品不存在",
                    Toast.LENGTH_SHORT).show()
                finish()
                return@launch
            }
            // Cached only after validation, so onActionClick never sees a failed result.
            goods = g
            bindGoods(g)

            // 用户信息：{ user: {...}, stats: {...} }
            profileResp?.data?.let { data ->
                @Suppress("UNCHECKED_CAST")
                val user = data["user"] as? Map<Any?, Any?>
                @Suppress("UNCHECKED_CAST")
                val stats = data["stats"] as? Map<Any?, Any?>
                // If user is missing or is not a map, the nickname, UID, avatar and balance views
                // keep their layout values; the fans count below is still set.
                if (user != null) {
                    // Uses the nickname, then the username, then a fixed default name.
                    val nickname = user["nickname"] as? String
                        ?: user["username"] as? String ?: "寻友"
                    // Any Number type is accepted and truncated to Int; a missing uid shows as
                    // "UID: 0".
                    val uid = (user["uid"] as? Number)?.toInt() ?: 0
                    binding.tvNickname.text = nickname
                    binding.tvUid.text = "UID: $uid"
                    val avatarUrl = user["avatar"] as? String ?: ""
                    // An empty avatar path skips the load; otherwise the path goes through
                    // PostAdapter.toImageUrl first.
                    if (avatarUrl.isNotEmpty()) {
                        try {
                            Glide.with(this@ShopPreviewActivity)
                                .load(PostAdapter.toImageUrl(avatarUrl))
                                .circleCrop()
                                .placeholder(R.drawable.bg_avatar_circle_placeholder)
                                .into(binding.ivAvatar)
                        } catch (e: Exception) {
                        }
                    }
                    // 积分优先取 "point"，其次 "integral"；贡献值在 "contribution"
                    val pt = (user["point"] as? Number)?.toLong()
                        ?: (user["integral"] as? Number)?.toLong() ?: 0L
                    // Point falls back to integral and then to 0; contribution falls back to 0.
                    val cb = (user["contribution"] as? Number)?.toLong() ?: 0L
                    binding.tvIntegral.text = pt.toString()
                    binding.tvContribution.text = cb.toString()
                }
                // 粉丝数从 stats.followers 取
                val fans = (stats?.get("followers") as? Number)?.toLong() ?: 0L
                // A missing stats map or followers entry shows 0.
                binding.tvFans.text = fans.toString()
            }
        }
    }

    /** 把商品详情 data 填到预览 UI：背景图 / 价格描述 / 按钮文案 */
    private fun bindGoods(g: Map<*, *>) {
        val name = g["name"]?.toString().orEmpty()
        val type = g["type"]?.toString().orEmpty()                       // background / code_background
        // Price and need_contribution are read as any Number and truncated to Int; a missing value
        // is 0.
        val price = (g["price"] as? Number)?.toInt() ?: 0
        val currency = g["currency"]?.toString() ?: "point"
        val needContribution = (g["need_contribution"] as? Number)?.toInt() ?: 0
        // Only icons starting with "http" get the resize/webp query. It is joined with "&" when
        // the URL already has a "?", otherwise with "?".
        val iconRaw = g["icon"]?.toString().orEmpty()

        // 背景图：附加 OSS 压缩参数（w_540/q_50/format,webp）
        val iconUrl = if (iconRaw.startsWith("http")) {
            "$iconRaw${if (iconRaw.contains("?")) "&" else "?"}x-oss-process=image/resize,w_540,quality_50/format,webp"
        } else ""
        // A non-http icon leaves iconUrl empty, so no background is loaded.
        if (iconUrl.isNotEmpty()) {
            try {
                // If this call throws, the unprocessed icon is loaded instead.
                Glide.with(this@ShopPreviewActivity).load(iconUrl).centerCrop().into(binding.ivBg)
            } catch (e: Exception) {
                // Fallback: 没走压缩的原图
                Glide.with(this@ShopPreviewActivity).load(iconRaw).centerCrop().into(binding.ivBg)
            }
        }

        // 标题 + 价格描述 + 按钮
        binding.tvBarName.text = name
        // For background items, a positive need_contribution replaces the price with the threshold
        // text. Otherwise the price is shown with a unit chosen by currency: only "contribution"
        // picks that unit, and every other value, including the default "point", gets the other
        // unit.
        when (type) {
            "code_background" -> {
                binding.tvBarPrice.text = "兑换码兑换"
                binding.btnAction.text = "兑换码"
            }
            "background" -> {
                if (needContribution > 0) {
                    binding.tvBarPrice.text = "需贡献值 ≥ $needContribution"
                    binding.btnAction.text = "贡献值不足"
                } else {
                    val unit = if (currency == "contribution") "贡献值" else "乐币"
                    binding.tvBarPrice.text = "$price $unit"
                    binding.btnAction.text = "立即兑换"
                }
            }
            else -> {
                // Unknown types show no price but keep the exchange button, which onActionClick
                // sends to ShopConfirmActivity.
                binding.tvBarPrice.text = ""
                binding.btnAction.text = "立即兑换"
            }
        }
    }

    /** 按钮点击行为：随 goods.type 切换 */
    private fun onActionClick() {
        val g = goods ?: return
        // The id passes through Int before becoming text, so 12.0 becomes "12". A missing or
        // non-numeric id is passed on as an empty string.
        val goodsId = (g["id"] as? Number)?.toInt()?.toString().orEmpty()
        val name = g["name"]?.toString().orEmpty()
        val type = g["type"]?.toString().orEmpty()
        val needContribution = (g["need_contribution"] as? Number)?.toInt() ?: 0
        // code_background opens RedeemCodeActivity with the id. A background that needs
        // contribution only shows a toast. A plain background, and any other type, opens
        // ShopConfirmActivity with the id and the name.
        when (type) {
            "code_background" -> {
                // 跳转兑换码页面，由页面里的输入框填码
                startActivity(
                    Intent(this, RedeemCodeActivity::class.java)
                        .putExtra("goodsId", goodsId)
                )
            }
            "background" -> {
                if (needContribution > 0) {
                    Toast.makeText(this, "贡献值背景暂未在 App 端支持直接使用", Toast.LENGTH_SHORT).show()
                } else {
                    // 跳商品兑换中转页（ShopConfirmActivity），由用户确认
                    startActivity(Intent(this, ShopConfirmActivity::class.java)
                        .putExtra("goodsId", goodsId)
                        .putExtra("goodsName", name))
                }
            }
            else -> {
                startActivity(Intent(this, ShopConfirmActivity::class.java)
                    .putExtra("goodsId", goodsId)
                    .putExtra("goodsName", name))
            }
        }
    }
}
