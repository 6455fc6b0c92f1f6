/*
 * Runs a leave screen with three top tabs: a request form, the user's own requests, and an
 * approval area that has pending and processed sub-tabs. On start, checkPerm asks the server
 * whether the user may apply and submit, and swaps the form for a message panel if not; it also
 * fetches the pending count for a badge. The tab and subTab fields hold the current selection, and
 * switchTab and switchSubTab turn it into a loadList call. loadList fetches the first page,
 * normalizes it into string-keyed maps and passes it to renderList, which builds each row and
 * wires its action buttons. Submit, approve, reject and cancel each run in lifecycleScope, show a
 * toast with the result and reload a list on success.
 */
package cn.jalrolix.app.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityLeaveBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.setOnSingleClickListener
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Screen state lives in plain fields and the bound views, and all network work goes through
 * lifecycleScope coroutines.
 */
class LeaveActivity : BaseActivity<ActivityLeaveBinding>() {

    override fun inflateBinding() = ActivityLeaveBinding.inflate(layoutInflater)

    /**
     * Set only from the server answer in checkPerm and stays false until that answer arrives.
     */
    private var canApply = false
    private var canSubmit = false
    /**
     * Holds the last count read from the server, the same value written into the approval badge.
     */
    private var pendingCount = 0
    /** 当前顶层 Tab: apply / my / pending */
    private var tab = "apply"
    /** 审批子 Tab: pending / processed */
    private var subTab = "pending"
    /**
     * Holds a yyyy-MM-dd string picked in pickDate, or empty while nothing is picked; doSubmit
     * needs both to be set and empties them again after a successful submit.
     */
    private var formStart = ""
    private var formEnd = ""

    /**
     * Only wires click handlers; the list area loads nothing until a tab other than apply is
     * chosen.
     */
    override fun initView() {
        binding.tvTitle.text = "请假中心"
        binding.btnBack.setOnSingleClickListener { finish() }

        binding.tabApply.setOnSingleClickListener { switchTab("apply") }
        binding.tabMy.setOnSingleClickListener { switchTab("my") }
        binding.tabPending.setOnSingleClickListener { switchTab("pending") }

        binding.subTabPending.setOnSingleClickListener { switchSubTab("pending") }
        binding.subTabProcessed.setOnSingleClickListener { switchSubTab("processed") }

        binding.tvStart.setOnSingleClickListener { pickDate(true) }
        binding.tvEnd.setOnSingleClickListener { pickDate(false) }
        binding.btnSubmit.setOnSingleClickListener { doSubmit() }
    }

    override fun initData() {
        checkPerm()
    }

    private fun checkPerm() {
        // Both requests share one try block, so an exception in the permission call also skips the
        // count call, and any failure leaves the screen as the layout defines it.
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LeaveActivity)
                val resp = api.getLeaveCanApply()
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    // Only a Boolean true counts, so a missing key, null or any non-Boolean value
                    // leaves the flag false.
                    canApply = data["can_apply"] == true
                    canSubmit = data["can_submit"] == true
                    // Not being able to apply takes priority; the can-submit message is shown only
                    // to users who can apply. When both flags are true, or the reply code is not
                    // 1, the form keeps its layout visibility.
                    if (!canApply) {
                        binding.tvNoPerm.text = data["reason"]?.toString() ?: "暂无请假权限"
                        binding.llForm.visibility = View.GONE
                        binding.llNoPerm.visibility = View.VISIBLE
                    } else if (!canSubmit) {
                        binding.tvNoPerm.text = data["reason"]?.toString() ?: "暂不能提交请假"
                        binding.llForm.visibility = View.GONE
                        binding.llNoPerm.visibility = View.VISIBLE
                    }
                }
                // 加载待审批数量 + 显示审批徽章
                val countResp = api.getPendingLeaveCount()
                if (countResp.code == 1 && countResp.data != null) {
                    // Any non-numeric or missing count becomes 0, and a value such as 3.0 is
                    // truncated to 3.
                    val count = (countResp.data["count"] as? Number)?.toInt() ?: 0
                    pendingCount = count
                    // The badge is only ever shown here, never hidden, so a count of 0 leaves it
                    // as the layout has it.
                    if (count > 0) {
                        binding.tvPendingBadge.text = count.toString()
                        binding.tvPendingBadge.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) { /* ignore */ }
        }
    }

    fun switchTab(t: String) {
        // Tapping the tab that is already selected does nothing, so it neither restyles nor
        // reloads the list.
        if (tab == t) return
        tab = t
        setTopTabStyle()
        if (t == "apply") {
            binding.scrollApply.visibility = View.VISIBLE
            binding.llListArea.visibility = View.GONE
        } else {
            binding.scrollApply.visibility = View.GONE
            binding.llListArea.visibility = View.VISIBLE
            if (t == "my") {
                // 我的：隐藏子 Tab
                binding.llSubTabs.visibility = View.GONE
                loadList("my")
            } else {
                // 审批：显示子 Tab，沿用当前子 Tab
                binding.llSubTabs.visibility = View.VISIBLE
                // Reuses the last chosen sub-tab, so leaving the approval tab and returning on it
                // restores the pending or processed view and reloads it.
                switchSubTab(subTab)
            }
        }
    }

    /**
     * Unlike switchTab, there is no early return here, so calling it with the current sub-tab
     * still reloads; approveLeave and rejectLeave use this to refresh the pending list.
     */
    fun switchSubTab(t: String) {
        subTab = t
        if (t == "pending") {
            binding.tvSubPending.setTextColor(resources.getColor(R.color.white, theme))
            binding.tvSubProcessed.setTextColor(resources.getColor(R.color.text_secondary, theme))
            binding.subTabPending.background = resources.getDrawable(R.drawable.bg_leave_tab_active, theme)
            binding.subTabProcessed.background = resources.getDrawable(R.drawable.bg_leave_tab_idle, theme)
            loadList("pending")
        } else {
            binding.tvSubProcessed.setTextColor(resources.getColor(R.color.white, theme))
            binding.tvSubPending.setTextColor(resources.getColor(R.color.text_secondary, theme))
            binding.subTabProcessed.background = resources.getDrawable(R.drawable.bg_leave_tab_active, theme)
            binding.subTabPending.background = resources.getDrawable(R.drawable.bg_leave_tab_idle, theme)
            loadList("processed")
        }
    }

    /**
     * Reads the tab field, so switchTab has to assign tab before calling it.
     */
    private fun setTopTabStyle() {
        binding.tvTabApply.setTextColor(resources.getColor(
            if (tab == "apply") R.color.white else R.color.text_secondary, theme))
        binding.tvTabMy.setTextColor(resources.getColor(
            if (tab == "my") R.color.white else R.color.text_secondary, theme))
        binding.tvTabPending.setTextColor(resources.getColor(
            if (tab == "pending") R.color.white else R.color.text_secondary, theme))
        binding.tabApply.background = resources.getDrawable(
            if (tab == "apply") R.drawable.bg_leave_tab_active else R.drawable.bg_leave_tab_idle, theme)
        binding.tabMy.background = resources.getDrawable(
            if (tab == "my") R.drawable.bg_leave_tab_active else R.drawable.bg_leave_tab_idle, theme)
        binding.tabPending.background = resources.getDrawable(
            if (tab == "pending") R.drawable.bg_leave_tab_active else R.drawable.bg_leave_tab_idle, theme)
    }

    /**
     * Shows only the loading panel while the request runs; each outcome below hides loading and
     * shows either the list or the empty panel.
     */
    private fun loadList(kind: String) {
        binding.llLoading.visibility = View.VISIBLE
        binding.llEmpty.visibility = View.GONE
        binding.llList.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LeaveActivity)
                // Always asks for page 1 with size 50. Any kind other than my or pending falls
                // through to the processed list.
                val resp = when (kind) {
                    "my" -> api.getMyLeaveList(1, 50)
                    "pending" -> api.getPendingLeaveList(1, 50)
                    else -> api.getProcessedLeaveList(1, 50)
                }
                // A reply for a list no longer selected is dropped; the selected list's own request fills it.
                if (kind != (if (tab == "my") "my" else subTab)) return@launch
                binding.llLoading.visibility = View.GONE
                // A reply whose code is not 1, or that has no data, shows the same empty panel as
                // an empty list.
                if (resp.code == 1 && resp.data != null) {
                    // 只保留 Map 项，键转字符串，空值替换为 ""
                    val list = ((resp.data["list"] as? List<*>) ?: emptyList<Any>())
                        .mapNotNull { it as? Map<*, *> }
                        .map { item -> item.entries.associate { (k, v) -> k.toString() to (v ?: "") } }
                    if (list.isEmpty()) {
                        binding.llEmpty.visibility = View.VISIBLE
                    } else {
                        binding.llList.visibility = View.VISIBLE
                        renderList(list, kind)
                    }
                } else {
                    // Non-map entries in the list are dropped, keys become strings and null values
                    // become empty strings, so renderList never sees a null value.
                    binding.llEmpty.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                binding.llLoading.visibility = View.GONE
                binding.llEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the list container first, so each call replaces the rows instead of appending to
     * them.
     */
    private fun renderList(list: List<Map<String, Any>>, kind: String) {
        binding.llList.removeAllViews()
        for (m in list) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, dp(12), 0, dp(12))
            }
            // 第一行：申请人名字 + 状态标签
            val topRow = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            topRow.addView(TextView(this).apply {
                // The nickname is preferred; the username is used only when the nickname key is
                // absent.
                text = m["nickname"]?.toString() ?: (m["username"]?.toString() ?: "")
                textSize = 15f
                setTextColor(ColorTokens.TEXT_TITLE)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            // Status decides the badge colors, whether a rejection line appears and which buttons
            // are added; a missing or non-numeric status is read as 0.
            val status = (m["status"] as? Number)?.toInt() ?: 0
            val statusText = m["status_text"]?.toString() ?: ""
            topRow.addView(TextView(this).apply {
                text = statusText
                textSize = 11f
                setPadding(dp(8), dp(2), dp(8), dp(2))
                // Status 0, 1 and 2 each get their own tint and text color pair; any other value
                // uses the fallback pair.
                val (bg, fg) = when (status) {
                    0 -> ColorTokens.BG_AMBER_TINT to ColorTokens.AMBER_BRIGHT
                    1 -> ColorTokens.BG_GREEN_TINT to ColorTokens.GREEN_LIGHT
                    2 -> ColorTokens.BG_RED_TINT to ColorTokens.RED
                    else -> 0xFFF5F5F5.toInt() to ColorTokens.TEXT_SUB
                }
                setBackgroundColor(bg)
                setTextColor(fg)
            })
            row.addView(topRow)
            // 日期 + 天数 + 原因
            row.addView(TextView(this).apply {
                // A missing start or end date prints as empty and missing days prints as 0, giving
                // for example a line ending in " · 0天".
                text = "${m["start_date"] ?: ""} ~ ${m["end_date"] ?: ""} · ${m["days"] ?: 0}天"
                textSize = 12f
                setTextColor(ColorTokens.GRAY_MID)
                setPadding(0, dp(4), 0, 0)
            })
            row.addView(TextView(this).apply {
                text = m["reason"]?.toString() ?: ""
                textSize = 13f
                setTextColor(ColorTokens.TEXT_SUB)
                setPadding(0, dp(4), 0, 0)
            })
            // 审批流程节点（仅有节点数据时展示）
            val flowNodes = m["flow_nodes"] as? List<*>
            // The flow line is added only when the item carries at least one node. Each node
            // prints its name directly followed by its text, and nodes are separated by single
            // spaces.
            if (!flowNodes.isNullOrEmpty()) {
                row.addView(TextView(this).apply {
                    text = flowNodes.joinToString(" ") { n ->
                        val node = n as? Map<*, *>
                        // An entry that is not a map becomes an empty string but still takes a
                        // place between separators.
                        if (node == null) "" else "${node["name"] ?: ""}${node["text"] ?: ""}"
                    }
                    textSize = 12f
                    setTextColor(ColorTokens.GRAY_LIGHT)
                    setPadding(0, dp(6), 0, 0)
                })
            }
            // 拒绝原因（已拒绝）
            if (status == 2) {
                row.addView(TextView(this).apply {
                    text = "拒绝原因：${m["reject_reason"] ?: ""}"
                    textSize = 12f
                    setTextColor(ColorTokens.RED)
                    setPadding(0, dp(6), 0, 0)
                })
            }
            // 操作按钮（按场景显示）
            val id = (m["id"] as? Number)?.toInt() ?: 0
            val btnRow = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                setPadding(0, dp(8), 0, 0)
            }
            // 场景1：我的申请且待审批 → 取消
            if (kind == "my" && status == 0) {
                btnRow.addView(actionBtn("取消", "#F5222D", true) { cancelLeave(id) })
            }
            // 场景2：待审批列表 → 拒绝 / 通过
            if (kind == "pending" && status == 0) {
                btnRow.addView(actionBtn("拒绝", "#F5222D", true) { rejectLeave(m) })
                btnRow.addView(actionBtn("通过", "#FF6A00", false) { approveLeave(id) })
            }
            // 按钮区域有按钮才显示
            if (btnRow.childCount > 0) {
                row.addView(btnRow)
            }
            binding.llList.addView(row)
        }
    }

    /** 创建操作按钮视图 */
    private fun actionBtn(text: String, colorHex: String, isOutline: Boolean, onClick: () -> Unit): TextView {
        val c = Color.parseColor(colorHex)
        return TextView(this).apply {
            this.text = text
            textSize = 13f
            setTextColor(c)
            setPadding(dp(16), dp(6), dp(16), dp(6))
            if (isOutline) {
                background = GradientDrawable().apply {
                    setStroke(dp(1), c)
                    setColor(Color.WHITE)
                    cornerRadius = dp(6).toFloat()
                }
            } else {
                background = GradientDrawable().apply {
                    setColor(c)
                    cornerRadius = dp(6).toFloat()
                }
            }
            // The 8dp left margin spaces out buttons that sit side by side in the end-aligned row.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { leftMargin = dp(8) }
            setOnSingleClickListener { onClick() }
        }
    }

    /**
     * The picker opens on today's date and writes its result only to the field chosen by isStart,
     * which also switches that label from its hint color to the normal text color.
     */
    private fun pickDate(isStart: Boolean) {
        val now = Calendar.getInstance()
        DatePickerDialog(this, { _, y, m, d ->
            val s = String.format("%04d-%02d-%02d", y, m + 1, d)
            if (isStart) {
                formStart = s
                binding.tvStart.text = s
                binding.tvStart.setTextColor(ColorTokens.TEXT)
            } else {
                formEnd = s
                binding.tvEnd.text = s
                binding.tvEnd.setTextColor(ColorTokens.TEXT)
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Dates are checked before the reason, so with both missing only the date toast appears. A
     * reason made only of spaces counts as empty after trimming.
     */
    private fun doSubmit() {
        if (formStart.isEmpty() || formEnd.isEmpty()) {
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show()
            return
        }
        val reason = binding.etReason.text?.toString()?.trim().orEmpty()
        if (reason.isEmpty()) {
            Toast.makeText(this, "请填写原因", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LeaveActivity)
                val resp = api.submitLeave(formStart, formEnd, reason)
                // On success the form goes back to its placeholder state, and the code then moves
                // to the my tab. Because the form is only visible on the apply tab, switchTab does
                // not return early there and loads the user's list.
                if (resp.code == 1) {
                    Toast.makeText(this@LeaveActivity, "提交成功", Toast.LENGTH_SHORT).show()
                    // 清空表单
                    formStart = ""
                    formEnd = ""
                    // The placeholder and its tertiary color match what pickDate replaces, so the
                    // next pick shows as a real value again.
                    binding.tvStart.text = "请选择"
                    binding.tvStart.setTextColor(resources.getColor(R.color.text_tertiary, theme))
                    binding.tvEnd.text = "请选择"
                    binding.tvEnd.setTextColor(resources.getColor(R.color.text_tertiary, theme))
                    binding.etReason.text?.clear()
                    // 自动跳转到「我的」列表
                    switchTab("my")
                } else {
                    // Uses the server message when there is one and the generic failure text
                    // otherwise; an exception always gives the generic text.
                    Toast.makeText(this@LeaveActivity, resp.msg ?: "提交失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LeaveActivity, "提交失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 通过请假 */
    private fun approveLeave(id: Int) {
        // On success this calls switchSubTab("pending"), which also moves the approval view to the
        // pending sub-tab and reloads it.
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LeaveActivity)
                val resp = api.approveLeave(id)
                val msg = if (resp.code == 1) "已通过" else (resp.msg ?: "操作失败")
                Toast.makeText(this@LeaveActivity, msg, Toast.LENGTH_SHORT).show()
                if (resp.code == 1) switchSubTab("pending")
            } catch (e: Exception) {
                Toast.makeText(this@LeaveActivity, "操作失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 拒绝请假（弹输入框） */
    private fun rejectLeave(m: Map<String, Any?>) {
        // Android's AlertDialog buttons dismiss the dialog after their handler runs, so an empty
        // reason shows a toast and closes the dialog, and the user has to tap reject again.
        val et = EditText(this).apply { hint = "请输入拒绝原因" }
        AlertDialog.Builder(this)
            .setTitle("拒绝")
            .setView(et)
            .setPositiveButton("确定") { _, _ ->
                val reason = et.text.toString().trim()
                if (reason.isEmpty()) {
                    Toast.makeText(this, "请填写原因", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // The id is read from the row map when the user confirms, with 0 when it is
                // missing or not a number.
                val id = (m["id"] as? Number)?.toInt() ?: 0
                lifecycleScope.launch {
                    try {
                        val api = ApiClient.getService(this@LeaveActivity)
                        val resp = api.rejectLeave(id, reason)
                        val msg = if (resp.code == 1) "已拒绝" else (resp.msg ?: "操作失败")
                        Toast.makeText(this@LeaveActivity, msg, Toast.LENGTH_SHORT).show()
                        if (resp.code == 1) switchSubTab("pending")
                    } catch (e: Exception) {
                        Toast.makeText(this@LeaveActivity, "操作失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** 取消请假（确认弹窗） */
    private fun cancelLeave(id: Int) {
        // Nothing is sent until the user confirms. On success only the my list reloads, since
        // cancel buttons are rendered only in that list.
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确认取消该请假申请？")
            .setPositiveButton("确定") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val api = ApiClient.getService(this@LeaveActivity)
                        val resp = api.cancelLeave(id)
                        val msg = if (resp.code == 1) "已取消" else (resp.msg ?: "操作失败")
                        Toast.makeText(this@LeaveActivity, msg, Toast.LENGTH_SHORT).show()
                        if (resp.code == 1) loadList("my")
                    } catch (e: Exception) {
                        Toast.makeText(this@LeaveActivity, "操作失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Multiplies by the screen density and truncates: 12 at density 2.75 gives 33, and 6 at
     * density 1.5 gives 9.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
