package cn.jalrolix.app.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jalrolix.app.R
import cn.jalrolix.app.utils.setOnSingleClickListener

import org.json.JSONObject

/**
 * 评论礼物栏：葫芦图标 + 合计 + 最近几位赠送者；点击进入该评论的赠送记录
 *
 * Reads from the comment JSON: `gift_total` (signed sum) and `gifts`, a list of
 * {from_nickname, amount, type} with type 1 = "+", any other type = "-" (as GiftListActivity).
 */
object CommentGiftBarBinder {

    private const val MAX_NAMES = 3

    fun bind(container: LinearLayout, comment: JSONObject) {
        container.removeAllViews()
        val gifts = comment.optJSONArray("gifts")
        val count = gifts?.length() ?: 0
        val total = comment.optInt("gift_total", 0)
        // Hidden when the comment has neither a gift record nor a total.
        if (count == 0 && total == 0) { container.visibility = View.GONE; return }
        container.visibility = View.VISIBLE
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL
        val ctx = container.context
        val d = ctx.resources.displayMetrics.density
        val color = ContextCompat.getColor(ctx, R.color.primary)

        container.addView(ImageView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams((16 * d).toInt(), (16 * d).toInt()).apply { marginEnd = (4 * d).toInt() }
            setImageResource(R.drawable.ic_gourd)
        })
        container.addView(TextView(ctx).apply {
            text = (if (total > 0) "+" else "") + total
            textSize = 13f
            setTextColor(color)
        })
        // The names of the first few givers, e.g. "张三 +5、李四 -1 等3人".
        val names = (0 until minOf(count, MAX_NAMES)).mapNotNull { i ->
            val g = gifts?.optJSONObject(i) ?: return@mapNotNull null
            val name = g.optString("from_nickname").ifEmpty { g.optString("nickname") }
            val sign = if (g.optInt("type", 1) == 1) "+" else "-"
            "$name $sign${g.optInt("amount")}"
        }
        if (names.isNotEmpty()) {
            container.addView(TextView(ctx).apply {
                text = names.joinToString("、") + if (count > MAX_NAMES) " 等${count}人" else ""
                textSize = 12f
                setTextColor(ContextCompat.getColor(ctx, R.color.text_sub))
                isSingleLine = true
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    .apply { marginStart = (8 * d).toInt() }
            })
        }
        val cid = comment.optInt("cid")
        container.setOnSingleClickListener {
            val intent = Intent(ctx, GiftListActivity::class.java)
            intent.putExtra("targetType", "comment")
            intent.putExtra("targetId", cid)
            ctx.startActivity(intent)
        }
    }
}
