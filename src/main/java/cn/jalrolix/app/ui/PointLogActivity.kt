package cn.jalrolix.app.ui

import android.app.DatePickerDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityPointLogBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.TimeUtils

import java.util.Calendar

import kotlinx.coroutines.launch

/**
 * 乐币明细：api/point/log 分页（每页 20 条），可按起止日期查询；
 * llSummary 显示该范围内的收入与支出，llDetail 为明细行。
 */
class PointLogActivity : BaseActivity<ActivityPointLogBinding>() {

    private val pageSize = 20
    private var page = 1
    private var totalPages = 1
    private var startDate = ""
    private var endDate = ""

    override fun inflateBinding() = ActivityPointLogBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "乐币明细"
        binding.btnBack.setOnClickListener { finish() }
        binding.tvStart.setOnClickListener { pickDate(true) }
        binding.tvEnd.setOnClickListener { pickDate(false) }
        binding.btnQuery.setOnClickListener { load(1) }
        binding.btnPrev.setOnClickListener { if (page > 1) load(page - 1) }
        binding.btnNext.setOnClickListener { if (page < totalPages) load(page + 1) }
    }

    override fun initData() {
        load(1)
    }

    private fun pickDate(isStart: Boolean) {
        val now = Calendar.getInstance()
        DatePickerDialog(this, { _, y, m, d ->
            val s = String.format("%04d-%02d-%02d", y, m + 1, d)
            if (isStart) { startDate = s; binding.tvStart.text = s } else { endDate = s; binding.tvEnd.text = s }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun load(p: Int) {
        // The date range is not in getPointLog, so the query is sent through genericGet, as
        // CheckUpdateActivity sends its query. An unset date is left out.
        val url = buildString {
            append("api/point/log?page=$p&pageSize=$pageSize")
            if (startDate.isNotEmpty()) append("&start_date=$startDate")
            if (endDate.isNotEmpty()) append("&end_date=$endDate")
        }
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PointLogActivity).genericGet(url)
                val data = resp.data
                if (resp.code == 1 && data != null) {
                    val list = (data["list"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    val total = (data["total"] as? Number)?.toInt() ?: 0
                    page = p
                    totalPages = maxOf(1, (total + pageSize - 1) / pageSize)
                    binding.tvPage.text = "$page/$totalPages"
                    binding.btnPrev.isEnabled = page > 1
                    binding.btnNext.isEnabled = page < totalPages
                    binding.pager.isVisible = total > 0
                    renderSummary(data["summary"] as? Map<*, *>)
                    renderList(list)
                } else {
                    Toast.makeText(this@PointLogActivity, resp.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PointLogActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderSummary(summary: Map<*, *>?) {
        binding.llSummary.removeAllViews()
        binding.llSummary.addView(summaryCell("收入", "+${fmtInt(summary?.get("income"))}", ColorTokens.GREEN_LIGHT))
        binding.llSummary.addView(summaryCell("支出", "-${fmtInt(summary?.get("expense"))}", ColorTokens.RED))
    }

    private fun summaryCell(label: String, value: String, color: Int): LinearLayout {
        val cell = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        }
        cell.addView(TextView(this).apply { text = value; textSize = 18f; gravity = Gravity.CENTER; setTextColor(color) })
        cell.addView(TextView(this).apply { text = label; textSize = 12f; gravity = Gravity.CENTER; setTextColor(getColor(R.color.text_sub)) })
        return cell
    }

    private fun renderList(list: List<Map<*, *>>) {
        binding.llDetail.removeAllViews()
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
            binding.llDetail.addView(row)
        }
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
