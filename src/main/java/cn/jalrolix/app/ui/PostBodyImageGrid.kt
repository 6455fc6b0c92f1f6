/*
 * Lays out a post's images inside a vertical LinearLayout, either as one full-width image or as a
 * grid of at most nine cells in rows of three. Each image is loaded with Glide and opens
 * ImageViewer on tap. isImageGrouped checks body tokens, using stripVisible to drop tags, for
 * visible text between image markers. bindGrid first sizes rows from the screen width, then
 * resizes each row to a square side once the container's own width is known, either at once or
 * after the next layout pass.
 */
package cn.jalrolix.app.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import cn.jalrolix.app.R
import com.bumptech.glide.Glide

object PostBodyImageGrid {

    /**
     * Caps the grid; images beyond the ninth are neither shown nor passed to the viewer.
     */
    private const val MAX_IMAGES = 9

    /**
     * True when no visible text sits between the image markers (\u0001 / \u0002) of the
     * given body tokens, i.e. the images form one contiguous group.
     */
    fun isImageGrouped(tokens: List<String>): Boolean {
        // Holds the visible text gathered since the last image marker, and is cleared at each new
        // one.
        val visible = StringBuilder()
        var hasImages = false
        for (html in tokens) {
            if (html.isEmpty()) continue
            // Only the first marker of each kind is located; later markers in the same token are
            // removed by replace below.
            val imgMark = html.indexOf(0x01.toChar())
            val videoMark = html.indexOf(0x02.toChar())

            if (imgMark < 0 && videoMark < 0) {
                val stripped = stripVisible(html)
                visible.append(stripped)
                continue
            }

            // A token with only video markers adds its text as visible, so a video never marks an
            // image position.
            if (imgMark < 0) {
                val stripped = stripVisible(html.replace("\u0001", "").replace("\u0002", ""))
                visible.append(stripped)
                continue
            }

            val textBefore = html.substring(0, imgMark)
            val stripped = stripVisible(textBefore.replace("\u0002", ""))
            visible.append(stripped)
            // Text before the first image never fails the check; a gap counts only once an earlier
            // image was seen. &nbsp; became a space, so trim() treats it as blank. Text after the
            // last image is never checked, and an empty list returns true.
            if (hasImages && visible.trim().isNotEmpty()) return false
            visible.clear()
            val afterImg = html.substring(imgMark + 1)
            // Text between two image markers in the same token stays in the buffer and is checked
            // only when a later token's image arrives.
            val afterStripped = stripVisible(afterImg.replace("\u0001", "").replace("\u0002", ""))
            visible.append(afterStripped)
            hasImages = true
        }
        return true
    }

    /** Strip <br> and all other HTML tags and turn &nbsp; into spaces for a visible-text check. */
    internal fun stripVisible(raw: String): String =
        raw.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "")
            .replace(Regex("<[^>]+>"), "")
            .replace("&nbsp;", " ")

    /**
     * With density 2.0 the top and bottom margins are 16px and maxHeight is 600px.
     * adjustViewBounds lets the height follow the image's aspect ratio up to that cap.
     */
    fun bindSingle(container: LinearLayout, url: String, pid: Int = 0) {
        val ctx = container.context
        val density = ctx.resources.displayMetrics.density

        val iv = ImageView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val m = (8 * density).toInt()
                topMargin = m; bottomMargin = m
            }
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            maxHeight = (300 * density).toInt()
            clipToOutline = true
        }
        Glide.with(ctx).load(PostAdapter.toImageUrl(url)).into(iv)
        // The context must be an AppCompatActivity, or the cast throws when the image is tapped.
        iv.setOnClickListener { ImageViewer.show(ctx as AppCompatActivity, listOf(url), 0, "post", pid) }
        container.addView(iv)
    }

    fun bindGrid(container: LinearLayout, images: List<String>, pid: Int = 0) {
        val ctx = container.context
        val density = ctx.resources.displayMetrics.density
        val gapPx = (6 * density).toInt()
        val bgColor = ContextCompat.getColor(ctx, R.color.f0f0f0)

        // Clear the bottom margin of views already in the container
        for (i in 0 until container.childCount) {
            (container.getChildAt(i).layoutParams as? ViewGroup.MarginLayoutParams)
                ?.bottomMargin = 0
        }

        val screenWidth = ctx.resources.displayMetrics.widthPixels
        // This is a first-pass row height. With a 1080px screen and density 3 it is (1080 - 96) /
        // 3 = 328. toInt() truncates, so density 2.75 subtracts only 64px.
        val cellPx = (screenWidth - density.toInt() * 32) / 3

        // At most MAX_IMAGES images; the viewer opens on this list.
        val urls = images.take(MAX_IMAGES)

        // Rows of three cells; a short last row is padded with empty cells.
        val rows = mutableListOf<LinearLayout>()
        // Seven images give rows of 3, 3 and 1. The short row is padded with two weighted blank
        // views, so its one image stays a third wide.
        for ((r, rowImages) in urls.chunked(3).withIndex()) {
            val row = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    cellPx
                ).apply { if (r > 0) topMargin = gapPx }
            }

            for (c in 0 until 3) {
                if (c < rowImages.size) {
                    // Matches the image's position in urls, so the viewer opens on the tapped
                    // image; row 1, column 2 gives 5.
                    val imgIndex = r * 3 + c
                    ImageView(ctx).apply {
                        // Only the first two cells get marginEnd, which puts two gaps in a full
                        // row.
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                            .apply { if (c < 2) marginEnd = gapPx }
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        background = roundedBg(ctx, bgColor)
                        Glide.with(ctx).load(PostAdapter.toImageUrl(rowImages[c])).into(this)
                        setOnClickListener { ImageViewer.show(ctx as AppCompatActivity, urls, imgIndex, "post", pid) }
                        row.addView(this)
                    }
                } else {
                    row.addView(
                        View(ctx),
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    )
                }
            }
            container.addView(row)
            rows.add(row)
        }

        // Set square height now if already laid out; otherwise use a one-shot listener.
        if (ViewCompat.isLaidOut(container) && !container.isLayoutRequested) {
            // Full-row width after two gaps, split in three. With a 1000px container and an 18px
            // gap the side is (1000 - 36) / 3 = 321.
            val width = container.width - gapPx * 2
            // A zero or negative side returns early and keeps the first-pass cellPx height.
            val cellSide = (width / 3).takeIf { it > 0 } ?: return
            rows.forEach { row ->
                if (row.height != cellSide) {
                    // Reassigning layoutParams requests a new layout; changing the height field
                    // alone would not.
                    val lp = row.layoutParams
                    lp.height = cellSide
                    row.layoutParams = lp
                }
            }
        } else {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so it runs once, because the height change below causes
                    // another layout pass.
                    v.removeOnLayoutChangeListener(this)
                    val width = container.width - gapPx * 2
                    val cellSide = (width / 3).takeIf { it > 0 } ?: return
                    rows.forEach { row ->
                        if (row.height != cellSide) {
                            val lp = row.layoutParams
                            lp.height = cellSide
                            row.layoutParams = lp
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds a new drawable per cell: a light fill with 6dp rounded corners and a 1dp border.
     */
    private fun roundedBg(ctx: android.content.Context, color: Int) =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 6 * ctx.resources.displayMetrics.density
            setColor(color)
            setStroke((1 * ctx.resources.displayMetrics.density).toInt(),
                ContextCompat.getColor(ctx, R.color.eeeeee))
        }
}
