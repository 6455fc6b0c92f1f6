/*
 * Renders the guess-K history as hand-built rows in a LinearLayout supplied by the caller, using
 * the caller's dp-to-pixel function for every size. Each call to render hides the loading text and
 * replaces all earlier rows. Each record is read as a map: "round_no" fills a fixed-width left
 * column, and "cards" becomes a strip of tiles in which any "K" tile is highlighted. A right
 * column shows the 1-based position of the first K, and a thin divider follows each row.
 */
package cn.jalrolix.app.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 猜k 历史记录渲染器：把列表数据渲染成"轮次 | 牌 | 第N张K"。
 */
class GuessKHistoryRenderer(
    private val host: Context,
    private val historyList: LinearLayout,
    private val tvHistoryLoading: TextView,
    private val dp: (Int) -> Int
) {
    /**
     * The casts to Map and List check only the outer type, not the element types, so the warning
     * is suppressed and bad entries are skipped or shown as text.
     */
    @Suppress("UNCHECKED_CAST")
    fun render(list: List<Any?>) {
        tvHistoryLoading.visibility = View.GONE
        // Clearing first means repeated calls replace the list instead of appending to it.
        historyList.removeAllViews()
        if (list.isEmpty()) {
            val tv = TextView(host)
            tv.text = "暂无记录"
            tv.gravity = Gravity.CENTER
            tv.setPadding(0, dp(20), 0, dp(20))
            tv.setTextColor(ColorTokens.TEXT_SUB)
            tv.textSize = 13f
            historyList.addView(tv)
            return
        }

        for (item in list) {
            // Items that are not maps are skipped without output, so a list holding only such
            // items renders nothing, not even the empty-state text.
            val rec = item as? Map<String, Any?> ?: continue
            val roundNo = rec["round_no"]?.toString() ?: "--"
            // If "cards" is missing or not a list, the row has no tiles and the right column shows
            // "无K".
            val cards = (rec["cards"] as? List<Any?>) ?: emptyList()

            val row = LinearLayout(host)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val tvRound = TextView(host)
            tvRound.text = roundNo
            tvRound.textSize = 13f
            tvRound.setTextColor(ColorTokens.TEXT_SUB)
            tvRound.width = dp(80)
            row.addView(tvRound)

            val cardRow = LinearLayout(host)
            cardRow.orientation = LinearLayout.HORIZONTAL
            for (card in cards) {
                val tv = TextView(host)
                tv.text = card.toString()
                tv.textSize = 13f
                tv.setTypeface(tv.typeface, android.graphics.Typeface.BOLD)
                tv.gravity = Gravity.CENTER

                // Each tile is a fixed 26×34 dp cell with a 6 dp gap after it.
                val lp = LinearLayout.LayoutParams(dp(26), dp(34)).apply { marginEnd = dp(6) }
                tv.layoutParams = lp

                // The card is matched by its string form, so only an exact "K" is highlighted; "k"
                // or "K♠" gets the plain style.
                if (card.toString() == "K") {
                    val bg = android.graphics.drawable.GradientDrawable()
                    bg.shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                    bg.setColor(ColorTokens.BRAND_700)
                    bg.cornerRadius = dp(4).toFloat()
                    tv.background = bg
                    tv.setTextColor(Color.WHITE)
                } else {
                    val bg = android.graphics.drawable.GradientDrawable()
                    bg.shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                    bg.setColor(Color.WHITE)
                    bg.setStroke(dp(1), ColorTokens.BORDER_STRONG)
                    bg.cornerRadius = dp(4).toFloat()
                    tv.background = bg
                    tv.setTextColor(ColorTokens.TEXT)
                }
                cardRow.addView(tv)
            }
            // Width 0 with weight 1 makes the tile strip take the space left between the 80 dp
            // round column and the 56 dp K column.
            row.addView(cardRow, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

            // Only the first K counts: cards [3, 7, K, K] give kIndex 2, which is shown as "第3张".
            var kIndex = -1
            for (i in cards.indices) {
                if (cards[i].toString() == "K") { kIndex = i; break }
            }
            val tvK = TextView(host)
            tvK.text = if (kIndex >= 0) "第${kIndex + 1}张" else "无K"
            tvK.textSize = 13f
            tvK.setTypeface(tvK.typeface, android.graphics.Typeface.BOLD)
            tvK.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            tvK.setTextColor(if (kIndex >= 0) ColorTokens.BRAND_700 else ColorTokens.TEXT_SUB)
            tvK.width = dp(56)
            row.addView(tvK)
            historyList.addView(row)

            val divider = View(host)
            val divBg = android.graphics.drawable.GradientDrawable()
            divBg.shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            divBg.setColor(0xFFF5F5F5.toInt())
            divider.background = divBg
            // The divider is 1 raw pixel tall, not 1 dp, and it is added after every row,
            // including the last.
            val divLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1
            )
            historyList.addView(divider, divLp)
        }
    }
}
