/*
 * Sizes and colors the profile screen's top background depending on whether a background URL is
 * set and whether its source is "shop", then loads the image with Glide. configure() stores the
 * URL and source, resets the retry count and calls applyBackground(). That method resets card
 * backgrounds and margins, picks a light-on-image or dark-on-plain text palette, passes the
 * background height to the lazily created header controller, and starts the load. bgUrl is shared
 * state: the load callbacks and the delayed retry compare their captured url against it, so only
 * the latest request updates the views. In shop mode a layout listener keeps the background at
 * least as tall as the content.
 */
package cn.jalrolix.app.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.jalrolix.app.databinding.FragmentProfileBinding
import cn.jalrolix.app.ui.ColorTokens
import cn.jalrolix.app.ui.PostAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.collections.ArrayDeque

/**
 * 个人中心顶部背景层：按背景来源调整背景高度与文字配色，并把背景高度交给 [ProfileHeaderController]。
 */
class ProfileBackgroundController(
    private val host: Fragment,
    private val getBinding: () -> FragmentProfileBinding,
) {
    /**
     * hasBg is true only when configure() got a non-empty URL. Shop sizing needs both hasBg and
     * bgSource "shop", so an empty shop URL falls back to the normal layout.
     */
    private var hasBg = false
    private var bgSource = "upload"
    /**
     * Failed-load count. It is appended to the image URL and caps retries at 3. configure() sets
     * it back to zero.
     */
    private var bgRetry = 0
    /** The URL configure() asked for last; loads and retries for an older one are dropped. */
    private var bgUrl = ""
    /**
     * Kept so the next applyBackground() can remove the listener it added; without it, each call
     * would stack another listener on the container.
     */
    private var shopLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Created on first use by showLoggedOut() or applyBackground(), so both share one header
     * controller and its single scroll listener.
     */
    private val header by lazy {
        ProfileHeaderController(host, getBinding)
    }

    fun showLoggedOut() {
        header.reset()
    }

    /**
     * Resets bgRetry before loading, so each new URL gets its own three retries.
     */
    fun configure(bgUrl: String, bgSource: String) {
        this.bgSource = bgSource
        this.bgUrl = bgUrl
        bgRetry = 0
        hasBg = bgUrl.isNotEmpty()
        applyBackground(bgUrl)
    }

    private fun applyBackground(url: String) {
        val b = getBinding()
        val screenH = host.resources.displayMetrics.heightPixels
        val isShop = hasBg && bgSource == "shop"
        // Shop backgrounds take the full screen height; otherwise a fixed fraction is used, e.g.
        // heightPixels 2000 gives (2000 * 0.2775).toInt() = 555 px.
        val bgH = if (isShop) screenH else (screenH * 0.2775f).toInt()

        b.profileBg.visibility = View.VISIBLE
        b.profileBg.layoutParams = b.profileBg.layoutParams.apply { height = bgH }
        b.heroCard.background = null
        b.statsRow.background = null
        b.medalsCard.background = null
        b.photosCard.background = null
        b.infoCard.background = null

        // 商城背景铺满全屏，内容容器上移叠在背景上；卡片之间间距 8/16dp
        val cp = b.loggedInContainer.layoutParams as LinearLayout.LayoutParams
        // A call leaves at most one layout listener, and only the shop layout keeps one.
        b.loggedInContainer.removeOnLayoutChangeListener(shopLayoutListener)
        shopLayoutListener = null
        if (isShop) {
            // The negative margin pulls the content up over the background, leaving 48dp of it
            // visible above. For example, with density 3 and screenH 2000, topMargin = 144 - 2000
            // = -1856.
            cp.topMargin = dp(48) - screenH
            b.loggedInContainer.layoutParams = cp
            setCardMarginTop(b.heroCard, dp(8))
            setCardMarginTop(b.statsRow, dp(8))
            setCardMarginTop(b.medalsCard, dp(16))
            setCardMarginTop(b.photosCard, dp(16))
            setCardMarginTop(b.infoCard, dp(16))
            b.tvNickname.setTextColor(Color.WHITE)
            b.tvNickname.setShadowLayer(8f, 0f, 1f, -0x80000000)
            b.tvContribution.setTextColor(ColorTokens.WHITE_ALPHA_CC)
            b.tvPoint.setTextColor(ColorTokens.WHITE_ALPHA_CC)
            b.tvIp.setTextColor(-0x66000001)
            b.tvStatPosts.setTextColor(Color.WHITE)
            b.tvStatFollow.setTextColor(Color.WHITE)
            b.tvStatFans.setTextColor(Color.WHITE)
            b.tvStatComments.setTextColor(Color.WHITE)
            b.tvStatFavs.setTextColor(Color.WHITE)
            for (row in listOf(b.statPosts, b.statFollow, b.statFans, b.statComments, b.statFavs)) {
                (row.getChildAt(1) as? TextView)?.setTextColor(-0x66000001)
            }
            (b.medalsCard.getChildAt(0) as? TextView)?.setTextColor(Color.WHITE)
            (b.photosCard.getChildAt(0) as? TextView)?.setTextColor(Color.WHITE)
            b.tvPhotosEmpty.setTextColor(-0x66000001)
            applyInfoCardColors(b, Color.WHITE, -0x66000001)
            applyTextShadow(b.loggedInContainer, true)
            // Content can be taller than the screen. Whenever the container lays out, the
            // background becomes the content height plus 48dp, never below the screen height, and
            // the margin is recomputed to keep the same overlap. Example: h 2500 at density 3
            // gives newH 2644 and topMargin -2500.
            shopLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                val h = b.loggedInContainer.height
                // A zero height means the container has not been laid out yet, so nothing is
                // resized from it.
                if (h <= 0) return@OnLayoutChangeListener
                val newH = (h + dp(48)).coerceAtLeast(screenH)
                // Setting layoutParams requests another layout, which fires this listener again.
                // Reassigning only when the height differs ends that loop.
                if (newH != b.profileBg.layoutParams.height) {
                    b.profileBg.layoutParams = b.profileBg.layoutParams.apply { height = newH }
                    val lp = b.loggedInContainer.layoutParams as LinearLayout.LayoutParams
                    lp.topMargin = dp(48) - newH
                    b.loggedInContainer.layoutParams = lp
                }
            }
            b.loggedInContainer.addOnLayoutChangeListener(shopLayoutListener)
        } else {
            cp.topMargin = 0
            b.loggedInContainer.layoutParams = cp
            setCardMarginTop(b.heroCard, dp(4))
            setCardMarginTop(b.statsRow, dp(8))
            setCardMarginTop(b.medalsCard, dp(16))
            setCardMarginTop(b.photosCard, dp(16))
            setCardMarginTop(b.infoCard, dp(16))
            b.tvNickname.setTextColor(Color.BLACK)
            b.tvNickname.setShadowLayer(0f, 0f, 0f, 0)
            b.tvContribution.setTextColor(ColorTokens.GRAY_MID)
            b.tvPoint.setTextColor(ColorTokens.GRAY_MID)
            b.tvIp.setTextColor(ColorTokens.TEXT_SUB)
            b.tvStatPosts.setTextColor(Color.BLACK)
            b.tvStatFollow.setTextColor(Color.BLACK)
            b.tvStatFans.setTextColor(Color.BLACK)
            b.tvStatComments.setTextColor(Color.BLACK)
            b.tvStatFavs.setTextColor(Color.BLACK)
            for (row in listOf(b.statPosts, b.statFollow, b.statFans, b.statComments, b.statFavs)) {
                (row.getChildAt(1) as? TextView)?.setTextColor(ColorTokens.TEXT_SUB)
            }
            (b.medalsCard.getChildAt(0) as? TextView)?.setTextColor(ColorTokens.TEXT)
            (b.photosCard.getChildAt(0) as? TextView)?.setTextColor(ColorTokens.TEXT)
            b.tvPhotosEmpty.setTextColor(ColorTokens.TEXT_SUB)
            applyInfoCardColors(b, ColorTokens.TEXT, ColorTokens.TEXT_SUB)
            applyTextShadow(b.loggedInContainer, false)
        }

        // Passes the background height so the nav bar's fade-in spans scrolling past it; bind()
        // also resets the bar to fully transparent on every call.
        header.bind(bgH)
        b.heroScrim.visibility = View.GONE

        // With no URL, only the default banner shows and no load is started.
        if (url.isEmpty()) {
            b.bgImage.visibility = View.GONE
            b.defaultBanner.visibility = View.VISIBLE
            return
        }

        // The default banner stays visible until the bitmap arrives, and also after the final
        // failure.
        b.defaultBanner.visibility = View.VISIBLE
        b.bgImage.visibility = View.GONE
        val imageUrl = PostAdapter.toImageUrl(url)
        // On retries the count is added as a query parameter, using & when the URL already has a
        // query. For example, "a.jpg?w=1" on retry 2 becomes "a.jpg?w=1&retry=2".
        val loadUrl = if (bgRetry > 0) {
            "$imageUrl${if (imageUrl.contains("?")) "&" else "?"}retry=$bgRetry"
        } else {
            imageUrl
        }

        Glide.with(host)
            .asBitmap()
            .load(loadUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // url is the value captured by this call; if configure() has since set another
                    // URL, this result is stale and dropped.
                    if (url != bgUrl) return
                    b.bgImage.setImageBitmap(resource)
                    b.bgImage.visibility = View.VISIBLE
                    b.defaultBanner.visibility = View.GONE
                    b.heroScrim.visibility = View.VISIBLE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (url != bgUrl) return
                    // Allows up to three retries, 1200 ms apart, each rerunning the whole layout
                    // and color pass. The delayed check drops a retry if the URL changed while
                    // waiting. After the third failure the default banner stays.
                    if (bgRetry < 3) {
                        bgRetry++
                        b.profileBg.postDelayed({ if (url == bgUrl) applyBackground(url) }, 1200)
                    } else {
                        b.bgImage.visibility = View.GONE
                        b.defaultBanner.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Truncates toward zero, e.g. 48dp at density 2.75 gives 132 px.
     */
    private fun dp(v: Int) = (v * host.resources.displayMetrics.density).toInt()

    /**
     * Views whose params are not LinearLayout params are left unchanged.
     */
    private fun setCardMarginTop(view: View, px: Int) {
        val lp = view.layoutParams as? LinearLayout.LayoutParams ?: return
        lp.topMargin = px
        view.layoutParams = lp
    }

    /**
     * Expects each info row to be a LinearLayout with the label at index 0 and the value at index
     * 1. Other children, and slots that are not TextViews, are skipped.
     */
    private fun applyInfoCardColors(b: FragmentProfileBinding, valueColor: Int, labelColor: Int) {
        val card = b.infoCard
        for (i in 0 until card.childCount) {
            val row = card.getChildAt(i) as? LinearLayout ?: continue
            (row.getChildAt(0) as? TextView)?.setTextColor(labelColor)
            (row.getChildAt(1) as? TextView)?.setTextColor(valueColor)
        }
    }

    /**
     * Walks the whole view tree with an explicit stack rather than recursion. TextViews get a
     * shadow or have it cleared, groups push their children, and any other view is skipped.
     */
    private fun applyTextShadow(root: View, enable: Boolean) {
        val stack = ArrayDeque<View>()
        stack.addLast(root)
        while (stack.isNotEmpty()) {
            val v = stack.removeLast()
            when (v) {
                is TextView -> {
                    if (enable) {
                        v.setShadowLayer(6f, 0f, 1f, -0x67000000)
                    } else {
                        v.setShadowLayer(0f, 0f, 0f, 0)
                    }
                }
                is ViewGroup -> {
                    for (i in 0 until v.childCount) {
                        stack.addLast(v.getChildAt(i))
                    }
                }
            }
        }
    }
}
