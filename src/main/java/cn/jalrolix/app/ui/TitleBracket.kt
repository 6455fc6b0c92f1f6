/*
 * Adjusts titles that start with 【 in one of two ways, depending on a cached check of whether the
 * device brand or model looks like a Xiaomi-family phone.
 */
package cn.jalrolix.app.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.widget.TextView
import java.util.Locale

/**
 * 标题首字为「【」时的显示处理：小米/Redmi/POCO 机型上字体缺该字形时，用 DEFAULT 对首字加 Span；
 * 其他机型的列表布局用负间距紧贴。
 */
object TitleBracket {
    /**
     * Evaluated once. Brand and model are lowercased with Locale.ROOT so matching does not depend
     * on the user's locale, and a match on either one is enough.
     */
    val isXiaomiLike: Boolean by lazy {
        val b = (Build.BRAND ?: "").lowercase(Locale.ROOT)
        val m = (Build.MODEL ?: "").lowercase(Locale.ROOT)
        b.contains("xiaomi") || b.contains("redmi") || b.contains("poco") ||
            m.contains("redmi") || m.contains("poco") || m.startsWith("mi ") || m.startsWith("mi_") || m.startsWith("mi-")
    }

    fun hasLeadingBracket(title: String?): Boolean =
        !title.isNullOrEmpty() && title[0] == '【'

    /** 列表：标题以「【」开头且非小米系机型时返回 -8dp 的负间距，否则为 0 */
    fun listCompensationPx(context: Context, title: String?): Int {
        if (!hasLeadingBracket(title)) return 0
        if (isXiaomiLike) return 0
        return -dp(context, 8)
    }

    /** 详情标题：小米上用 Span 修首字，并右移 padding 给墨迹左缩留空隙 */
    fun applyDetailTitle(tv: TextView, title: String) {
        tv.text = title
        if (!isXiaomiLike || !hasLeadingBracket(title)) return

        // The paint is copied, so the glyph checks and measurements below work on their own Paint
        // object.
        val p = Paint(tv.paint)
        if (!p.hasGlyph("【")) {
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(Typeface.DEFAULT), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv.text = s
        }
        val r = Rect()
        p.getTextBounds("【", 0, 1, r)
        // A negative left bound means the glyph's ink begins left of its origin. For example,
        // r.left = -6 at density 3 sets the start padding to 6 + 3 = 9px, which replaces any
        // earlier start padding.
        val extra = -r.left
        if (extra > 0) {
            // 墨迹左缩量再补 1dp 可视空隙
            tv.setPaddingRelative(
                extra + dp(tv.context, 1),
                tv.paddingTop,
                tv.paddingEnd,
                tv.paddingBottom
            )
        }
    }

    private fun dp(context: Context, value: Int): Int {
        // Adds 0.5 before truncating to round to the nearest pixel, so 1dp at density 2.75 gives
        // 3.25, which becomes 3.
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
