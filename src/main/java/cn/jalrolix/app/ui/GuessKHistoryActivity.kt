/*
 * Shows the user's Guess-K summary stats and a paged list of their past rounds, both fetched
 * through the ApiClient service inside lifecycleScope coroutines. initData starts the stats
 * request and the first history page at the same time, and each fills its own views independently.
 * History pages build up in rows, and renderRows redraws the whole list from rows after every
 * successful load. The loading flag stops history requests from overlapping, and each row is built
 * in code as a horizontal LinearLayout of weighted TextView cells.
 */
package cn.jalrolix.app.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityGuessKHistoryBinding
import cn.jalrolix.app.net.ApiClient
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class GuessKHistoryActivity : BaseActivity<ActivityGuessKHistoryBinding>() {
    override fun inflateBinding() = ActivityGuessKHistoryBinding.inflate(layoutInflater)

    /**
     * Set by loadData before a request starts and cleared in its finally block, so a failed
     * request does not block later loads.
     */
    private var loading = false
    private var total = 0
    private var page = 1
    /**
     * Each entry is one history record, with null values already replaced by "" in loadData.
     */
    private val rows = mutableListOf<Map<String, Any?>>()

    override fun initView() {
        binding.tvTitle.text = "游戏记录"
        binding.btnBack.setOnClickListener { finish() }
    }

    override fun initData() {
        loadStats()
        loadData(1)
    }

    private fun loadStats() {
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@GuessKHistoryActivity)
                val resp = service.getGuessKUserStats()
                if (resp.code == 1 && resp.data != null) {
                    val d = resp.data
                    // Each stat takes the first of its two keys that holds a Number, and falls
                    // back to 0 otherwise. For example, with no total_rounds and total_bets of 12,
                    // the total is 12.
                    val total = ((d["total_rounds"] as? Number ?: d["total_bets"] as? Number)?.toInt()) ?: 0
                    val winCount = ((d["win_rounds"] as? Number ?: d["win_count"] as? Number)?.toInt()) ?: 0
                    val netProfit = ((d["net_profit"] as? Number)?.toInt()) ?: 0
                    val rank = ((d["rank"] as? Number)?.toInt()) ?: 0
                    val beatPercent = ((d["beat_percent"] as? Number ?: d["beat_count"] as? Number)?.toInt()) ?: 0

                    binding.tvTotalRounds.text = total.toString()
                    binding.tvWinRounds.text = winCount.toString()
                    // Zero shows as "+0", and negative values keep the minus sign from toString.
                    binding.tvNetProfit.text = (if (netProfit >= 0) "+" else "") + netProfit
                    binding.tvNetProfit.setTextColor(resources.getColor(if (netProfit >= 0) R.color.brand_500 else R.color.danger, theme))

                    if (rank > 0) {
                        binding.tvRank.text = "当前排名 第 $rank 名，超越 $beatPercent% 玩家"
                        binding.tvRank.setTextColor(ColorTokens.GRAY_MID) // #666
                        binding.tvRank.append("")
                    } else {
                        binding.tvRank.text = "暂无排名，快去参与一局吧"
                        binding.tvRank.setTextColor(resources.getColor(R.color.text_secondary, theme))
                    }

                    // This uses the local total, not the field. For example, 7 wins out of 20
                    // gives 35.0, which rounds to 35. A total of 0 shows 0% instead of dividing by
                    // zero.
                    val hitRate = if (total > 0) ((winCount.toDouble() / total) * 100).roundToInt() else 0
                    binding.tvHitRate.text = "命中率：$hitRate%"
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun loadData(p: Int) {
        // A call made while a request is in flight is dropped, not queued.
        if (loading) return
        loading = true
        // Only the first page shows the full loading view.
        if (p == 1) binding.llLoading.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@GuessKHistoryActivity)
                val resp = service.getMyGuessKHistory(p, 20)
                binding.llLoading.visibility = View.GONE
                if (resp.code == 1 && resp.data != null) {
                    val d = resp.data
                    val list = (d["list"] as? List<*>) ?: emptyList<Any>()
                    total = ((d["total"] as? Number)?.toInt()) ?: 0
                    // Non-map list items are dropped, and keys are stringified.
                    val newRows = list.filterIsInstance<Map<*, *>>().map { m ->
                        m.entries.associate { (k, v) -> k.toString() to (v ?: "") }
                    }
                    // Page 1 replaces the accumulated rows, and any other page appends to them.
                    if (p == 1) rows.clear()
                    rows.addAll(newRows)
                    page = p
                    if (rows.isEmpty()) {
                        binding.llEmpty.visibility = View.VISIBLE
                        binding.llRows.visibility = View.GONE
                    } else {
                        binding.llEmpty.visibility = View.GONE
                        binding.llRows.visibility = View.VISIBLE
                        renderRows()
                    }
                } else {
                    binding.llEmpty.visibility = View.VISIBLE
                }
            } catch (_: Exception) {
                binding.llLoading.visibility = View.GONE
                binding.llEmpty.visibility = View.VISIBLE
            } finally {
                // Runs on success, on a failed response and on an exception alike.
                loading = false
            }
        }
    }

    private fun renderRows() {
        // Every row is rebuilt from scratch, so the redraw cost grows with the number of loaded
        // rows.
        binding.llRows.removeAllViews()
        rows.forEach { r ->
            val rowView = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            // Uses round_no, then round_id, then an empty string.
            val round = r["round_no"]?.toString() ?: r["round_id"]?.toString() ?: ""
            val stake = fmtInt(r["bet_amount"] ?: r["amount"])
            // A non-numeric profit, including "" from a null value, counts as 0.
            val profit = ((r["profit"] as? Number)?.toInt()) ?: 0
            val choice = choiceText(r)
            // Nulls were replaced by "", so this check is true only when the key is absent. A
            // present null reaches fmtInt as "".
            val pos = if (r["k_position"] == null) "—" else fmtInt(r["k_position"])

            // The weights total 5, so the round column takes 1.2/5, which is 24% of the row width.
            rowView.addView(cell(round, 1.2f, "#999999", 12f))
            rowView.addView(cell(stake, 1f, "#333333", 13f))
            rowView.addView(cell((if (profit >= 0) "+" else "") + profit, 1f, if (profit >= 0) "#FF6A00" else "#F5222D", 13f, bold = true))
            rowView.addView(cell(choice, 1f, "#333333", 13f))
            rowView.addView(cell(pos, 0.8f, "#FF6A00", 13f, bold = true))

            binding.llRows.addView(rowView)
        }
    }

    private fun choiceText(r: Map<String, Any?>): String {
        val result = r["result"]
        // A null result became "" and does not match here, so that row goes on to the choice
        // checks.
        if (result == false || result == 0 || result == "0" || result == "false") return "—"
        val choicePos = (r["choice_position"] as? Number)?.toInt() ?: 0
        // choice_position takes priority over choice, and only positive values count. For example,
        // 3 gives "第3张".
        if (choicePos > 0) return "第${choicePos}张"
        val choice = (r["choice"] as? Number)?.toInt() ?: 0
        if (choice > 0) return "第${choice}张"
        return "—"
    }

    private fun cell(text: String, weight: Float, color: String, size: Float, bold: Boolean = false): TextView {
        return TextView(this).apply {
            this.text = text
            textSize = size
            setTextColor(Color.parseColor(color))
            gravity = Gravity.CENTER
            if (bold) setTypeface(null, android.graphics.Typeface.BOLD)
            setPadding(0, dp(10), 0, dp(10))
            // A width of 0 with a weight lets the LinearLayout split the row width by weight.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
        }
    }

    private fun dp(v: Int): Int {
        // The result is truncated. For example, dp(10) at density 2.75 gives 27 px.
        return (v * resources.displayMetrics.density).toInt()
    }
}
