package cn.jalrolix.app.ui

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityContributionLogBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.TimeUtils

import kotlinx.coroutines.launch

/**
 * 贡献值明细：api/contribution/log 分页（每页 20 条），上一页 / 下一页。
 */
class ContributionLogActivity : BaseActivity<ActivityContributionLogBinding>() {

    private val pageSize = 20
    private var page = 1
    private var totalPages = 1

    override fun inflateBinding() = ActivityContributionLogBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnPrev.setOnClickListener { if (page > 1) load(page - 1) }
        binding.btnNext.setOnClickListener { if (page < totalPages) load(page + 1) }
    }

    override fun initData() {
        load(1)
    }

    private fun load(p: Int) {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@ContributionLogActivity).getContributionLog(p, pageSize)
                val data = resp.data
                if (resp.code == 1 && data != null) {
                    val list = (data["list"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    val total = (data["total"] as? Number)?.toInt() ?: 0
                    page = p
                    totalPages = maxOf(1, (total + pageSize - 1) / pageSize)
                    binding.tvPage.text = "$page/$totalPages"
                    binding.btnPrev.isEnabled = page > 1
                    binding.btnNext.isEnabled = page < totalPages
                    renderList(list)
                } else {
                    Toast.makeText(this@ContributionLogActivity, resp.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ContributionLogActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderList(list: List<Map<*, *>>) {
        binding.llList.removeAllViews()
        binding.tvEmpty.isVisible = list.isEmpty()
        for (m in list) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL; setPadding(0, dp(12), 0, dp(12))
            }
            val left = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            left.addView(TextView(this).apply { text = m["reason"]?.toString() ?: ""; textSize = 14f; setTextColor(getColor(R.color.text)) })
            left.addView(TextView(this).apply {
                text = TimeUtils.formatSmart(m["create_time"]); textSize = 12f; setTextColor(getColor(R.color.text_sub))
            })
            row.addView(left, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val amount = (m["amount"] as? Number)?.toDouble() ?: 0.0
            row.addView(TextView(this).apply {
                text = (if (amount > 0) "+" else "") + fmtInt(amount)
                textSize = 15f
                setTextColor(if (amount >= 0) ColorTokens.GREEN_LIGHT else ColorTokens.RED)
            })
            binding.llList.addView(row)
        }
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
