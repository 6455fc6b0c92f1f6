/*
 * Builds and shows a bottom sheet of report reasons entirely in code. show() fills a vertical
 * LinearLayout from top to bottom: a header, one tappable row per reason with 1 px dividers
 * between rows, a thicker gap, and a cancel row. It then sets that layout as the dialog content.
 * Tapping a reason closes the sheet and passes that reason's machine type and its shown label to
 * the caller's callback.
 */
package cn.jalrolix.app.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.jalrolix.app.R
import cn.jalrolix.app.utils.setOnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 举报类型选择底部弹窗
 */
class ReportTypeSheet(private val host: Context) {

    fun show(onPick: (type: String, label: String) -> Unit) {
        val labels = arrayOf("政治敏感", "垃圾广告", "色情消息", "人身攻击", "无关内容", "其他")
        // typeEn is paired with labels by index, so both arrays must keep the same length and
        // order; row i reports typeEn[i].
        val typeEn = arrayOf("political", "spam", "porn", "abuse", "irrelevant", "other")
        // Converts dp to pixels by screen density and truncates the result, so 16 dp at density
        // 2.75 gives 44 px.
        val dp = { dp: Int -> (dp * host.resources.displayMetrics.density).toInt() }

        val dialog = BottomSheetDialog(host)
        val root = LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }

        val header = TextView(host).apply {
            text = "请选择举报原因"
            textSize = 13f
            setTextColor(ContextCompat.getColor(host, R.color.text_sub))
            gravity = android.view.Gravity.CENTER
            setPadding(0, dp(16), 0, dp(8))
        }
        root.addView(header)
        // This 1 px full-width line separates the header from the first reason row.
        root.addView(View(host).apply { setBackgroundColor(ContextCompat.getColor(host, R.color.f0f0f0)) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

        labels.forEachIndexed { i, t ->
            root.addView(TextView(host).apply {
                text = t
                textSize = 17f
                setTextColor(ContextCompat.getColor(host, R.color.primary))
                gravity = android.view.Gravity.CENTER
                setPadding(0, dp(18), 0, dp(18))
                setOnSingleClickListener {
                    // The sheet is dismissed before onPick runs, so the callback executes while
                    // the sheet is already closing.
                    dialog.dismiss()
                    onPick(typeEn[i], t)
                }
            })
            // Dividers go only between rows and none follows the last one, so six labels give five
            // dividers.
            if (i < labels.size - 1) {
                root.addView(View(host).apply { setBackgroundColor(ContextCompat.getColor(host, R.color.f0f0f0)) },
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
        }

        // An 8 dp band in bg_cover colour sets the cancel row apart from the reasons.
        root.addView(View(host).apply { setBackgroundColor(ContextCompat.getColor(host, R.color.bg_cover)) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)))

        root.addView(TextView(host).apply {
            text = "取消"
            textSize = 17f
            setTextColor(ContextCompat.getColor(host, R.color.text_sub))
            gravity = android.view.Gravity.CENTER
            setPadding(0, dp(18), 0, dp(18))
            // Cancel only dismisses the sheet, and onPick is never called.
            setOnSingleClickListener { dialog.dismiss() }
        })

        dialog.setContentView(root)
        dialog.show()
    }
}
