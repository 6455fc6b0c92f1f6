/*
 * Builds the header of the forum post list: a horizontal row of tag pills and a row of moderator
 * avatars, both created in code from loosely typed maps. The host activity sets forumTags,
 * moderators and tagId, then calls the render methods, and each one clears its row and rebuilds it
 * from those fields. Tapping a pill passes its id to the host's switchTag. The highlight reflects
 * tagId as it was read during the last render, so a new tagId shows only after renderTagBar runs
 * again.
 */
package cn.jalrolix.app.ui

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityForumDetailBinding
import com.bumptech.glide.Glide

/**
 * 帖子列表页面头部:
 *  - 分区标签横向栏
 *  - 版主头像
 */
class ForumHeaderController(
    private val host: ForumDetailActivity,
    private val binding: ActivityForumDetailBinding
) {
    internal var forumTags: List<Map<*, *>> = emptyList()
    internal var moderators: List<Map<*, *>> = emptyList()
    /**
     * Id of the highlighted pill, where 0 is the built-in all pill.
     */
    internal var tagId = 0

    fun renderTagBar() {
        binding.tagRow.removeAllViews()
        // With no tags the whole scroll row is hidden, including the all pill.
        if (forumTags.isEmpty()) { binding.tagScroll.visibility = View.GONE; return }
        binding.tagScroll.visibility = View.VISIBLE
        addTagPill(0, "全部")
        for (t in forumTags) {
            // Missing or non-numeric ids become 0, and missing names become empty strings.
            val id = (t["id"] as? Number)?.toInt() ?: 0
            val name = t["name"] as? String ?: ""
            // A server tag named 全部 is skipped because the built-in all pill with id 0 was already
            // added.
            if (name == "全部") continue
            addTagPill(id, name)
        }
    }

    private fun addTagPill(id: Int, name: String) {
        val frame = FrameLayout(host)
        frame.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { marginEnd = host.dp(10) }
        frame.setOnClickListener { host.switchTag(id) }

        val tv = TextView(host)
        tv.text = name; tv.textSize = 14f
        val active = id == tagId
        tv.setTextColor(if (active) ColorTokens.BRAND_700 else ColorTokens.TEXT)
        tv.paint.isFakeBoldText = active
        tv.setPadding(host.dp(10), host.dp(6), host.dp(10), host.dp(6))
        frame.addView(tv)

        // The active pill also gets a rounded 16 by 3 dp bar near its bottom center, which acts as
        // an underline.
        if (active) {
            val visLine = View(host)
            visLine.layoutParams = FrameLayout.LayoutParams(host.dp(16), host.dp(3)).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = host.dp(2)
            }
            visLine.background = GradientDrawable().apply {
                setColor(ColorTokens.BRAND_700); cornerRadius = host.dp(2).toFloat()
            }
            frame.addView(visLine)
        }
        binding.tagRow.addView(frame)
    }

    fun renderModerators() {
        binding.modRow.removeAllViews()
        if (moderators.isEmpty()) { binding.modRow.visibility = View.GONE; return }
        binding.modRow.visibility = View.VISIBLE
        // At most five avatars are drawn, so with seven moderators the row shows five avatars
        // followed by the ellipsis text.
        val show = moderators.take(5)
        for (m in show) {
            val avatar = m["avatar"] as? String ?: ""
            val iv = ImageView(host)
            iv.layoutParams = LinearLayout.LayoutParams(host.dp(22), host.dp(22)).apply {
                marginEnd = host.dp(4)
            }
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            // A corner radius of 11 dp is half of the 22 dp size, and clipToOutline clips the
            // image to that rounded background, so the avatars appear round.
            iv.clipToOutline = true
            iv.background = GradientDrawable().apply {
                cornerRadius = host.dp(11).toFloat(); setColor(0xFFEEF0F3.toInt())
            }
            // An empty avatar path skips Glide and shows the profile icon directly; otherwise the
            // icon is only a placeholder while the URL loads.
            if (avatar.isNotEmpty()) {
                Glide.with(host).load(PostAdapter.toImageUrl(avatar))
                    .placeholder(R.drawable.ic_profile).into(iv)
            } else iv.setImageResource(R.drawable.ic_profile)
            binding.modRow.addView(iv)
        }
        if (moderators.size > 5) {
            val more = TextView(host)
            more.text = "···"; more.textSize = 12f; more.setTextColor(ColorTokens.TEXT_SUB)
            more.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = host.dp(4) }
            binding.modRow.addView(more)
        }
    }
}
