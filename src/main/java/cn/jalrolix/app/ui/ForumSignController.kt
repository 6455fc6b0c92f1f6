/*
 * Drives the daily sign-in feature of a forum detail screen: a sign button, a slide-over panel
 * with monthly statistics, and a calendar grid that supports paid make-up signs. handleSign and
 * loadSignStatus keep the shared signed flag and the button in step. Opening the panel, changing
 * month or finishing a make-up all go through loadSignHistory, which fetches the month named by
 * signMonth, refills signDates and the counters, then rebuilds the grid with renderSignCalendar.
 * Every network call runs in the host's lifecycleScope.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityForumDetailBinding
import cn.jalrolix.app.net.ApiClient

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

class ForumSignController(
    private val host: ForumDetailActivity,
    private val binding: ActivityForumDetailBinding,
    private val tokenManager: TokenManager,
    private val fid: Int
) {

    /**
     * Drives the button: true means a tap opens the panel instead of posting another sign-in.
     */
    private var signed = false
    /**
     * Set while a sign-in request is in flight so that repeated taps start no second request; it
     * is reset in a finally block, so it also clears on failure.
     */
    private var signing = false

    // 签到日历
    private var signMonth = Calendar.getInstance()
    /**
     * Signed days of the displayed month as "yyyy-MM-dd" strings, the same format
     * renderSignCalendar builds, so contains() matches them exactly.
     */
    private val signDates = mutableListOf<String>()
    private var signContinuousDays = 0
    private var signTotalDays = 0

    /**
     * The month arrows shift signMonth in place before reloading, so the next history fetch and
     * the grid both use the new month.
     */
    fun bindSignPanelClicks() {
        binding.btnSignClose.setOnClickListener { closeSignPanel() }
        binding.signMask.setOnClickListener { closeSignPanel() }
        binding.btnSignPrevMonth.setOnClickListener {
            signMonth.add(Calendar.MONTH, -1)
            loadSignHistory()
        }
        binding.btnSignNextMonth.setOnClickListener {
            signMonth.add(Calendar.MONTH, 1)
            loadSignHistory()
        }
    }

    /**
     * An unauthenticated user goes to login, and an already signed user sees the panel; only then
     * does it post the sign-in.
     */
    fun handleSign() {
        host.lifecycleScope.launch {
            val token = tokenManager.getToken()
            if (token.isEmpty()) {
                host.startActivity(Intent(host, LoginActivity::class.java))
                return@launch
            }
            if (signed) {
                showSignPanel()
                return@launch
            }
            if (signing) return@launch
            signing = true
            try {
                val r = ApiClient.getService(host).signIn(mapOf("fid" to fid))
                if (r.code == 1) {
                    signed = true
                    updateSignButton()
                    // This response field is "continuous_day", while the history response uses
                    // "continuous_days"; a missing or non-numeric value becomes 0.
                    signContinuousDays = (r.data?.get("continuous_day") as? Number)?.toInt() ?: 0
                    // 签到成功后把今日加到已签日期集合里
                    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                    // Adding today locally lets the calendar mark it signed even before the next
                    // history load; the contains check keeps the list free of duplicates.
                    if (!signDates.contains(today)) signDates.add(today)
                    Toast.makeText(host, "签到成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(host, r.msg ?: "签到失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(host, "签到失败，请稍后重试", Toast.LENGTH_SHORT).show()
            } finally {
                signing = false
            }
        }
    }

    /**
     * 加载签到状态，同时更新 signed 标志。
     */
    fun loadSignStatus() {
        // A non-positive forum id gets no status query, so the button stays in its unsigned state.
        if (fid <= 0) return
        host.lifecycleScope.launch {
            val token = tokenManager.getToken()
            if (token.isEmpty()) return@launch  // 未登录不查
            try {
                val r = ApiClient.getService(host).getSignStatus(fid)
                val data = r.data
                if (r.code == 1 && data != null) {
                    // The server may send the flag as a boolean or as a number; only the number 1
                    // counts as signed, and any other type counts as not signed.
                    signed = when (val v = data["signed"]) {
                        is Boolean -> v
                        is Number -> v.toInt() == 1
                        else -> false
                    }
                    updateSignButton()
                }
            } catch (e: Exception) {
                // 静默失败，不影响页面
            }
        }
    }

    private fun updateSignButton() {
        binding.tvSignIcon.setImageResource(
            if (signed) R.drawable.ic_sign_done else R.drawable.ic_sign_cal
        )
        binding.tvSignLabel.text = if (signed) "\u5df2\u7b7e\u5230" else "\u7b7e\u5230"
        binding.tvSignLabel.setTextColor(
            if (signed) ColorTokens.SUCCESS else ColorTokens.TEXT
        )
    }

    private fun showSignPanel() {
        binding.signMask.visibility = View.VISIBLE
        binding.signPanel.visibility = View.VISIBLE
        loadSignHistory()
    }

    private fun closeSignPanel() {
        binding.signMask.visibility = View.GONE
        binding.signPanel.visibility = View.GONE
    }

    /**
     * The month title is set before the request, so it changes even when the fetch fails. On a
     * failed or non-1 response the counters and the grid are redrawn from the values already held.
     */
    private fun loadSignHistory() {
        host.lifecycleScope.launch {
            try {
                val monthParam = SimpleDateFormat("yyyy-MM", Locale.US).format(signMonth.time)
                val monthText = SimpleDateFormat("yyyy\u5e74M\u6708", Locale.US).format(signMonth.time)
                binding.tvSignMonthText.text = monthText
                val r = ApiClient.getService(host).getSignHistory(monthParam)
                if (r.code == 1 && r.data != null) {
                    val data = r.data
                    // Clearing first makes the list mirror the server for this month only, so
                    // dates from a month viewed earlier drop out.
                    signDates.clear()
                    @Suppress("UNCHECKED_CAST")
                    val dates = data["sign_dates"] as? List<Any>
                    if (dates != null) {
                        for (d in dates) signDates.add(d.toString())
                    }
                    signContinuousDays = (data["continuous_days"] as? Number)?.toInt() ?: 0
                    signTotalDays = (data["total_days"] as? Number)?.toInt() ?: 0
                }
                binding.tvSignContinuous.text = signContinuousDays.toString()
                binding.tvSignTotal.text = signTotalDays.toString()
                binding.tvSignMonth.text = signDates.size.toString()
                renderSignCalendar()
            } catch (e: Exception) {
                // 静默
            }
        }
    }

    /**
     * The grid starts on Sunday. For example, a month whose first day is a Wednesday has
     * DAY_OF_WEEK 4, so 3 blank cells come before day 1.
     */
    private fun renderSignCalendar() {
        binding.signCalGrid.removeAllViews()

        // Works on a copy, so reading fields never touches the shared signMonth.
        val cal = signMonth.clone() as Calendar
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val firstDay = Calendar.getInstance()
        firstDay.set(year, month, 1)
        // 星期几（1=周日 ... 7=周六）→ 空格数（周日=0）
        val startWeekday = firstDay.get(Calendar.DAY_OF_WEEK) - 1

        val lastDay = Calendar.getInstance()
        // Calendar rolls the zero day back, so asking for day 0 of the next month gives this
        // month's last day, such as 30 or 31.
        lastDay.set(year, month + 1, 0)  // day 0 = 本月最后一天
        val daysInMonth = lastDay.get(Calendar.DAY_OF_MONTH)

        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)

        val cells = mutableListOf<View>()
        // 头部空格
        for (i in 0 until startWeekday) {
            val blank = View(host)
            blank.layoutParams = LinearLayout.LayoutParams(0, host.dp(40), 1f)
            cells.add(blank)
        }
        for (day in 1..daysInMonth) {
            val dateStr = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)
            // A string comparison works here because both sides use the same zero-padded
            // year-month-day format.
            val isFuture = dateStr > today
            val isSigned = signDates.contains(dateStr)
            val isToday = dateStr == today
            // A make-up is offered only for a past day that is not yet signed and lies 1 to 30
            // days back.
            val canMakeup = !isFuture && !isSigned && !isToday && daysAgo(dateStr) in 1..30
            cells.add(buildSignDayCell(day, dateStr, isSigned, isToday, isFuture, canMakeup))
        }
        // 填成 7 列的行
        var row: LinearLayout? = null
        // Every seventh cell starts a new horizontal row, and each cell's weight of 1 splits the
        // row width among its cells.
        for (i in cells.indices) {
            if (i % 7 == 0) {
                row = LinearLayout(host).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                binding.signCalGrid.addView(row)
            }
            row?.addView(cells[i])
        }
    }

    private fun buildSignDayCell(day: Int, dateStr: String, isSigned: Boolean,
                                  isToday: Boolean, isFuture: Boolean, canMakeup: Boolean): View {
        val cell = LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, host.dp(44), 1f)
        }
        val num = TextView(host).apply {
            text = day.toString()
            textSize = 13f
            setTextColor(if (isSigned) ColorTokens.BRAND_700 else ColorTokens.TEXT)
        }
        cell.addView(num)
        val mark = TextView(host).apply {
            textSize = 9f
            setTextColor(if (isSigned) ColorTokens.BRAND_700 else ColorTokens.TEXT_DISABLED)
            text = if (isSigned) "\u2713" else "\u2715"
        }
        cell.addView(mark)
        if (isToday) {
            cell.background = GradientDrawable().apply {
                cornerRadius = host.dp(4).toFloat()
                setColor(ColorTokens.BRAND_50)
            }
        }
        // 补签点击
        if (!isFuture && !isSigned && !isToday) {
            // Only past, unsigned, non-today cells get a listener. canMakeup then picks between
            // the cost dialog and a refusal toast, whose text depends on whether the day is more
            // than 30 days back.
            cell.setOnClickListener {
                val daysAgo = daysAgo(dateStr)
                if (canMakeup) {
                    showMakeupConfirm(dateStr, calcMakeupCost(daysAgo))
                } else {
                    Toast.makeText(host,
                        if (daysAgo > 30) "\u8d85\u8fc730\u5929\u4e0d\u80fd\u8865\u7b7e" else "\u8be5\u65e5\u671f\u4e0d\u80fd\u8865\u7b7e",
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
        return cell
    }

    /**
     * The dialog shows the date and its cost; only the positive button posts the make-up request.
     */
    private fun showMakeupConfirm(dateStr: String, cost: Int) {
        AlertDialog.Builder(host)
            .setTitle("\u8865\u7b7e\u786e\u8ba4")
            .setMessage("\u65e5\u671f\uff1a$dateStr\n\u6d88\u8017\uff1a$cost \u4e50\u5e01")
            .setNegativeButton("\u53d6\u6d88", null)
            .setPositiveButton("\u786e\u8ba4\u8865\u7b7e") { _, _ -> doMakeup(dateStr) }
            .show()
    }

    private fun doMakeup(dateStr: String) {
        host.lifecycleScope.launch {
            try {
                val r = ApiClient.getService(host).makeupSign(mapOf("date" to dateStr))
                if (r.code == 1) {
                    Toast.makeText(host, "\u8865\u7b7e\u6210\u529f", Toast.LENGTH_SHORT).show()
                    // loadSignHistory clears and refills signDates from the server, so this local
                    // add counts only if that reload fails.
                    if (!signDates.contains(dateStr)) signDates.add(dateStr)
                    loadSignHistory()
                } else {
                    Toast.makeText(host, r.msg ?: "\u8865\u7b7e\u5931\u8d25", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(host, "\u8865\u7b7e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns how many whole days dateStr lies before today; if parsing throws, it returns 0, so
     * the day is treated as out of range.
     */
    private fun daysAgo(dateStr: String): Int {
        return try {
            val f = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val ts = f.parse(dateStr)?.time ?: 0L
            // Formatting and reparsing "now" drops the time of day, so both values are local
            // midnights. A date 3 days back yields 3.
            val now = f.parse(f.format(Date()))?.time ?: 0L
            Math.floor((now - ts) / 86400000.0).toInt()
        } catch (e: Exception) { 0 }
    }

    /**
     * Cost rises with age: 1–5 days costs 10, 6–15 costs 15 and 16–30 costs 20. For example, 12
     * days back falls into the second tier and costs 15. Older days cost 0, but canMakeup keeps
     * them out of the dialog.
     */
    private fun calcMakeupCost(daysAgo: Int): Int {
        return when {
            daysAgo <= 5 -> 10
            daysAgo <= 15 -> 15
            daysAgo <= 30 -> 20
            else -> 0
        }
    }
}
