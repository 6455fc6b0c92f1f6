package cn.jalrolix.app.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 表情面板：每页 3 行 × 8 列，页横向排开（放在 HorizontalScrollView 里左右滑动）
 */
object EmojiCatalog {

    private const val COLS = 8
    private const val ROWS = 3

    private val EMOJIS = listOf(
        "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆",
        "😉", "😊", "😋", "😎", "😍", "😘", "🥰", "😗",
        "🙂", "🤗", "🤩", "🤔", "😐", "😑", "🙄", "😏",
        "😣", "😥", "😮", "😪", "😫", "😴", "😌", "😛",
        "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲",
        "😭", "😤", "😡", "😱", "😳", "🥺", "😷", "🤮",
        "👍", "👎", "👏", "🙏", "💪", "👌", "✌", "🤝",
        "❤", "💔", "🌹", "🎉", "🔥", "💯", "🍺", "☕"
    )

    fun buildPages(container: LinearLayout, context: Context, onPick: (String) -> Unit) {
        // Rebuilding replaces any earlier pages rather than appending to them.
        container.removeAllViews()
        container.orientation = LinearLayout.HORIZONTAL
        val d = context.resources.displayMetrics.density
        // One page is one screen wide, so each scroll step shows a whole page.
        val pageWidth = context.resources.displayMetrics.widthPixels
        val cellHeight = (44 * d).toInt()
        EMOJIS.chunked(COLS * ROWS).forEach { pageEmojis ->
            val page = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            pageEmojis.chunked(COLS).forEach { rowEmojis ->
                val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                for (c in 0 until COLS) {
                    val emoji = rowEmojis.getOrNull(c)
                    row.addView(TextView(context).apply {
                        gravity = Gravity.CENTER
                        textSize = 24f
                        // A short last row is padded with empty cells so every cell keeps its width.
                        if (emoji != null) {
                            text = emoji
                            setOnClickListener { onPick(emoji) }
                        }
                    }, LinearLayout.LayoutParams(0, cellHeight, 1f))
                }
                page.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            container.addView(page)
        }
    }
}
