/*
 * Rebuilds a horizontal row of 80dp image thumbnails, each with a "×" delete button in its top end
 * corner, followed by an add tile while fewer than nine images are present. Each call clears the
 * container and recreates every view, so the caller renders again after the list changes; delete
 * callbacks report the index the image had when it was rendered.
 */
package cn.jalrolix.app.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jalrolix.app.R

import com.bumptech.glide.Glide

object PostImageGrid {
    fun render(container: LinearLayout, images: List<String>, onDelete: (Int) -> Unit, onAdd: () -> Unit) {
        // Prevents repeated renders from stacking duplicate cells.
        container.removeAllViews()
        val ctx = container.context
        val d = ctx.resources.displayMetrics.density
        val size = (80 * d).toInt()
        images.forEachIndexed { idx, url ->
            val cell = FrameLayout(ctx)
            // A 10dp gap separates each thumbnail from the next cell.
            val lp = LinearLayout.LayoutParams(size, size).apply { setMargins(0, 0, (10 * d).toInt(), 0) }
            cell.layoutParams = lp
            val iv = ImageView(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            Glide.with(ctx).load(url).centerCrop().into(iv)
            cell.addView(iv)
            val del = TextView(ctx).apply {
                text = "×"
                textSize = 14f
                setTextColor(ContextCompat.getColor(ctx, R.color.white))
                setBackgroundResource(R.drawable.bg_upload_del)
                gravity = android.view.Gravity.CENTER
                val dlp = FrameLayout.LayoutParams(
                    (22 * d).toInt(), (22 * d).toInt()
                ).apply { gravity = android.view.Gravity.TOP or android.view.Gravity.END }
                layoutParams = dlp
                // The index is fixed at render time, so after a deletion the later indices are
                // only correct once render runs again.
                setOnClickListener { onDelete(idx) }
            }
            cell.addView(del)
            container.addView(cell)
        }
        // With nine images no add tile is shown; with eight there is one.
        if (images.size < 9) {
            val add = TextView(ctx).apply {
                text = "+\n添加图片"
                textSize = 13f
                gravity = android.view.Gravity.CENTER
                setTextColor(ContextCompat.getColor(ctx, R.color.text_sub))
                setBackgroundResource(R.drawable.bg_upload_add)
                layoutParams = LinearLayout.LayoutParams(size, size)
                setOnClickListener { onAdd() }
            }
            container.addView(add)
        }
    }
}
