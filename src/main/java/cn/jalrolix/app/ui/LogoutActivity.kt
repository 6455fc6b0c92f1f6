/*
 * Runs the account logout request screen: the user picks a reason chip, toggles an agreement row,
 * then submits or withdraws the request through the ApiClient service. On start, initData asks the
 * server for the current status, and any nonzero status makes showStatus hide formBox and show
 * statusBox. Click handlers change the selectedReason and agreed fields, which the chip styling
 * and doApply read. Each network call runs in lifecycleScope, and its outcome is reported with a
 * Toast.
 */
package cn.jalrolix.app.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityLogoutBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.launch

/**
 * 账号注销页面
 *
 * 流程：选择注销原因 → 勾选知悉 → 提交申请 → 冷静期内可撤销
 */
class LogoutActivity : BaseActivity<ActivityLogoutBinding>() {

    /**
     * The array order sets the chip order, and the first entry is the default selection. Each chip
     * is later matched to the selection by its text.
     */
    private val reasons = arrayOf("不再使用", "账号无法登录", "隐私担忧", "其他原因")
    private var selectedReason = reasons[0]
    private var agreed = false
    /**
     * Used only in the notice text in the shown code. It is never updated from the server
     * response.
     */
    private var cooldownDays = 7

    override fun inflateBinding() = ActivityLogoutBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "注销账号"
        binding.btnBack.setOnSingleClickListener { finish() }

        // The notice text is built once here, so changing cooldownDays later would not update what
        // is shown.
        binding.tvNotice.text = "1. 提交后需管理员审核，通过后进入 $cooldownDays 天冷静期\n" +
                "2. 冷静期内可正常使用，可随时撤销\n" +
                "3. 冷静期结束后资产全部清零，账号无法登录"

        // 原因选择
        reasons.forEachIndexed { index, reason ->
            val tv = TextView(this).apply {
                text = reason
                textSize = 13f
                setPadding(28, 12, 28, 12)
                // This mirrors the styling in refreshReasons, so the default first reason starts
                // out highlighted.
                setTextColor(if (reason == selectedReason) getColor(R.color.white) else getColor(R.color.text_secondary))
                background = getDrawable(
                    if (reason == selectedReason) R.drawable.bg_btn_login_pill
                    else R.color.bg_subtle
                )
                // Only chips after the first get a start margin, which spaces them apart. These
                // values, like the padding, are raw pixels.
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                ).apply { if (index > 0) marginStart = 10 }
                // All chips are restyled after each click, because the previously selected chip
                // must lose its highlight.
                setOnSingleClickListener {
                    selectedReason = reason
                    refreshReasons()
                }
            }
            // Children are added in the order of reasons, which refreshReasons relies on when it
            // walks childCount.
            binding.reasonBox.addView(tv)
        }

        // 同意复选框
        binding.agreeRow.setOnSingleClickListener {
            // The tvAgree background only mirrors the flag; doApply reads agreed itself.
            agreed = !agreed
            binding.tvAgree.setBackgroundResource(
                if (agreed) R.drawable.bg_checkbox_checked else R.drawable.bg_checkbox
            )
        }

        // 提交
        binding.btnSubmit.setOnSingleClickListener { doApply() }

        // 撤销
        binding.btnCancel.setOnSingleClickListener { doCancel() }
    }

    override fun initData() {
        // 查询当前状态
        lifecycleScope.launch {
            // Exceptions and non-success codes are ignored here, so the form simply stays visible.
            try {
                val api = ApiClient.getService(this@LogoutActivity)
                val resp = api.getLogoutStatus()
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    // A missing or non-numeric status counts as 0, which leaves the form showing.
                    val status = (data["status"] as? Number)?.toInt() ?: 0
                    if (status != 0) showStatus(status)
                }
            } catch (_: Exception) { /* 忽略 */ }
        }
    }

    private fun refreshReasons() {
        for (i in 0 until binding.reasonBox.childCount) {
            // The cast assumes reasonBox holds only the TextViews added in initView.
            val tv = binding.reasonBox.getChildAt(i) as TextView
            // Chips are matched by text, so two identical reason strings would both be
            // highlighted.
            val isSelected = tv.text.toString() == selectedReason
            tv.setTextColor(getColor(if (isSelected) R.color.white else R.color.text_secondary))
            tv.background = getDrawable(if (isSelected) R.drawable.bg_btn_login_pill else R.color.bg_subtle)
        }
    }

    private fun doApply() {
        // This check runs before any network call, so no request is made until the row has been
        // ticked.
        if (!agreed) {
            Toast.makeText(this, "请先勾选同意注销须知", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LogoutActivity)
                // The request body is a one-entry map holding the chosen reason's display text.
                val resp = api.applyLogout(mapOf("reason" to selectedReason))
                if (resp.code == 1) {
                    Toast.makeText(this@LogoutActivity, "注销申请已提交", Toast.LENGTH_SHORT).show()
                    // A new request waits for an administrator's review first.
                    showStatus(2)
                } else {
                    // An empty server message falls back to one that shows the code, for example
                    // code 0 becomes "提交失败（0）".
                    Toast.makeText(this@LogoutActivity, resp.msg.ifEmpty { "提交失败（${resp.code}）" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LogoutActivity, "提交失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun doCancel() {
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LogoutActivity)
                val resp = api.cancelLogoutApply()
                if (resp.code == 1) {
                    Toast.makeText(this@LogoutActivity, "已撤销注销申请", Toast.LENGTH_SHORT).show()
                    // Withdrawing restores the form with its previous reason and agreement state,
                    // because neither field is reset.
                    binding.formBox.visibility = View.VISIBLE
                    binding.statusBox.visibility = View.GONE
                } else {
                    Toast.makeText(this@LogoutActivity, resp.msg.ifEmpty { "撤销失败（${resp.code}）" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LogoutActivity, "撤销失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Status 2, also passed after a successful submit, shows the review text. Any other value
     * shows the cooldown text.
     */
    private fun showStatus(status: Int) {
        // For example, status 1 hides the form and shows the cooldown title and description.
        binding.formBox.visibility = View.GONE
        binding.statusBox.visibility = View.VISIBLE
        binding.tvStatusTitle.text = if (status == 2) "注销审核中" else "冷静期"
        binding.tvStatusDesc.text = if (status == 2) "已提交注销申请，等待管理员审核" else "冷静期内可随时撤销，冷静期结束后资产将清零"
        binding.btnCancel.visibility = View.VISIBLE
    }
}
