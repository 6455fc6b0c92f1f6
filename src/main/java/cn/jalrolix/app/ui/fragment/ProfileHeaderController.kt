/*
 * Fades the profile nav bar's primary-color background in as the scroll view moves, while keeping
 * the title and buttons white. bind() sets the cover height and a transparent bar on every call,
 * but attaches the scroll listener only once. applyScroll() reads coverHeightPx on each scroll, so
 * later bind() or reset() calls change the fade without re-registering.
 */
package cn.jalrolix.app.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.FragmentProfileBinding

/**
 * 个人中心顶栏：随滚动渐显主题色背景，标题与编辑/消息按钮保持白色。
 */
class ProfileHeaderController(
    private val host: Fragment,
    private val getBinding: () -> FragmentProfileBinding,
) {
    private var bound = false
    private var coverHeightPx = 0

    fun bind(coverHeight: Int) {
        coverHeightPx = coverHeight
        val b = getBinding()
        b.navBar.background = GradientDrawable().apply {
            setColor(primaryColor())
            alpha = 0
        }
        b.tvNavTitle.setTextColor(Color.WHITE)
        b.btnEdit.imageTintList = ColorStateList.valueOf(Color.WHITE)
        b.btnMsg.imageTintList = ColorStateList.valueOf(Color.WHITE)

        // The listener captures barH once, on the first bind.
        if (bound) return
        bound = true
        val barH = barHeightPx()
        b.profileScroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            applyScroll(scrollY, barH)
        }
    }

    fun reset() {
        val b = getBinding()
        coverHeightPx = 0
        // Makes the bar opaque. With coverHeightPx at 0, applyScroll() returns early, so scrolling
        // no longer changes it.
        b.navBar.background = GradientDrawable().apply { setColor(primaryColor()) }
        b.tvNavTitle.setTextColor(Color.WHITE)
        b.btnEdit.imageTintList = ColorStateList.valueOf(Color.WHITE)
        b.btnMsg.imageTintList = ColorStateList.valueOf(Color.WHITE)
    }

    private fun applyScroll(y: Int, barH: Int) {
        if (coverHeightPx <= 0) return
        // The fade runs over the cover height minus the bar height. With cover 555 and bar 144,
        // the bar is fully opaque at scrollY 411, and scrollY 205 gives alpha 127. The floor of 1
        // avoids a zero or negative range.
        val ratio = (y / (coverHeightPx - barH).coerceAtLeast(1).toFloat()).coerceIn(0f, 1f)
        val b = getBinding()
        val bg = b.navBar.background as? GradientDrawable
            ?: GradientDrawable().also {
                it.setColor(primaryColor())
                b.navBar.background = it
            }
        bg.setColor(primaryColor())
        bg.alpha = (ratio * 255).toInt()
    }

    private fun primaryColor() = ContextCompat.getColor(host.requireContext(), R.color.primary)

    private fun barHeightPx(): Int {
        val d = host.resources.displayMetrics.density
        return (48 * d).toInt()
    }
}
