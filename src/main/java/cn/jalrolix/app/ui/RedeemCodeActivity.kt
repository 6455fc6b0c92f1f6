/*
 * Lets the user redeem a shop code and, when a goodsId extra is supplied, first shows a preview of
 * that goods item. initView wires the back and redeem buttons, and initData loads the preview in a
 * lifecycle-bound coroutine. submitRedeem runs its own coroutine and locks the button until the
 * request settles. Both network paths catch exceptions and report them with a Toast rather than
 * letting them escape.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityRedeemCodeBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class RedeemCodeActivity : BaseActivity<ActivityRedeemCodeBinding>() {

    override fun inflateBinding() = ActivityRedeemCodeBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "兑换码兑换"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnRedeem.setOnClickListener { submitRedeem() }
    }

    override fun initData() {
        val goodsId = intent.getStringExtra("goodsId") ?: ""
        // Without a goodsId no request is made, so the goods panel keeps whatever visibility the
        // layout gives it.
        if (goodsId.isEmpty()) return
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@RedeemCodeActivity)
                // A null data payload ends the coroutine silently, so the panel is never revealed
                // for an empty response.
                val data = api.getShopGoodsDetail(goodsId).data ?: return@launch
                binding.llGoods.isVisible = true
                binding.tvGoodsName.text = data["name"]?.toString() ?: ""
                // "desc" is only consulted when "description" is present but empty
                val desc = data["description"]?.toString()
                    ?.ifEmpty { data["desc"]?.toString() }
                    ?.ifEmpty { "通过兑换码领取" } ?: "通过兑换码领取"
                binding.tvGoodsDesc.text = desc
                val icon = data["icon"]?.toString().orEmpty()
                // Only values beginning with "http" (which also covers "https") are loaded by
                // Glide. Anything else, including a missing icon, falls back to the placeholder.
                if (icon.isNotEmpty() && icon.startsWith("http")) {
                    Glide.with(this@RedeemCodeActivity).load(icon).centerCrop().into(binding.ivGoods)
                } else {
                    binding.ivGoods.setImageResource(cn.jalrolix.app.R.drawable.ic_avatar_placeholder)
                }
            } catch (e: Exception) {
                Toast.makeText(this@RedeemCodeActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun submitRedeem() {
        // The code is trimmed, so input made only of spaces is rejected as empty.
        val code = binding.etCode.text.toString().trim()
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入兑换码", Toast.LENGTH_SHORT).show()
            return
        }
        // The button is locked while the request runs so repeated taps cannot submit the same code
        // twice.
        binding.btnRedeem.isEnabled = false
        binding.btnRedeem.text = "兑换中..."
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@RedeemCodeActivity)
                val r = api.redeemShopCode(mapOf("code" to code))
                // A response code of 1 counts as success. If no reward field is returned, the
                // message simply ends without a reward name.
                if (r.code == 1) {
                    val reward = r.data?.get("reward")?.toString().orEmpty()
                    Toast.makeText(this@RedeemCodeActivity, "兑换成功，获得$reward", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // An empty server message is replaced by a generic failure text.
                    Toast.makeText(this@RedeemCodeActivity, r.msg.ifEmpty { "兑换失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (_: Exception) {
                Toast.makeText(this@RedeemCodeActivity, "兑换失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                // This runs on every outcome, including success after finish(), so the button is
                // never left locked.
                binding.btnRedeem.isEnabled = true
                binding.btnRedeem.text = "立即兑换"
            }
        }
    }
}
