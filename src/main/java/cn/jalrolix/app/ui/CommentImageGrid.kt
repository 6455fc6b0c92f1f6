package cn.jalrolix.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.jalrolix.app.R

import com.bumptech.glide.Glide

/**
 * 评论图片缩略图：三列一行，点击回调（整组 url，下标）
 */
object CommentImageGrid {

    fun bind(container: LinearLayout, images: List<String>, onClick: (List<String>, Int) -> Unit) {
        // Rebuilt on every bind, so a recycled row never keeps the previous comment's thumbnails.
        container.removeAllViews()
        if (images.isEmpty()) { container.visibility = View.GONE; return }
        container.visibility = View.VISIBLE
        container.orientation = LinearLayout.VERTICAL
        val ctx = container.context
        val d = ctx.resources.displayMetrics.density
        // 80dp squares with a 6dp gap, e.g. 240px and 18px at density 3.
        val size = (80 * d).toInt()
        val gap = (6 * d).toInt()
        images.chunked(3).forEachIndexed { r, rowImages ->
            val row = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { topMargin = gap }
            }
            rowImages.forEachIndexed { c, url ->
                // Index into the whole list the callback receives, e.g. row 1, column 2 is 5.
                val idx = r * 3 + c
                row.addView(ImageView(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams(size, size).apply { if (c < 2) marginEnd = gap }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setBackgroundColor(ContextCompat.getColor(ctx, R.color.f0f0f0))
                    Glide.with(ctx).load(PostAdapter.toImageUrl(url)).centerCrop().into(this)
                    setOnClickListener { onClick(images, idx) }
                })
            }
            container.addView(row)
        }
    }
}
