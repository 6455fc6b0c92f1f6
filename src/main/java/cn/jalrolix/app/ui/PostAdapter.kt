/*
 * Binds a list of posts into a RecyclerView using one of two row layouts: a full card or a compact
 * row, chosen per post by the optional simpleRowWhen predicate. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it. Card binding
 * runs the companion helpers in turn: it cleans the summary text, checks whether the post is from
 * today, formats the time, and builds absolute image URLs that Glide then loads. The adapter only
 * reads the posts list it was given, so item counts and positions follow that list as it stands.
 */
package cn.jalrolix.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.data.model.Post
import cn.jalrolix.app.databinding.ItemPostBinding
import cn.jalrolix.app.databinding.ItemTopSimpleBinding
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 帖子列表适配器。
 * 支持两种视图：常规大卡片 [ItemPostBinding] 与精简行 [ItemTopSimpleBinding]；
 * [simpleRowWhen] 返回 true 的帖子使用精简行。
 */
class PostAdapter(
    private val posts: List<Post>,
    private val simpleRowWhen: ((Post) -> Boolean)? = null,
    private val onClick: (Post) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes are returned by getItemViewType and switched on in onCreateViewHolder, so
     * the two must stay in step.
     */
    companion object {
        private const val TYPE_CARD = 0
        private const val TYPE_SIMPLE = 1

        private const val IMAGE_BASE = "https://images.example"

        /**
         * Every tag's visibility is set on each bind, because a recycled row would otherwise keep
         * the tags of the post it showed before.
         */
        fun bindSimple(b: ItemTopSimpleBinding, post: Post) {
            b.tagForumTop.visibility = if (post.isTop) View.VISIBLE else View.GONE
            b.tagAnnounce.visibility = if (post.isAnnounce) View.VISIBLE else View.GONE
            b.tagUserTop.visibility = if (post.isUserTop) View.VISIBLE else View.GONE

            b.tvTopTitle.text = post.title
            (b.tvTopTitle.layoutParams as LinearLayout.LayoutParams).apply {
                marginStart = TitleBracket.listCompensationPx(b.tvTopTitle.context, post.title)
            }.also { b.tvTopTitle.layoutParams = it }
        }

        /**
         * Absolute, data: and file: URLs pass through unchanged, and anything else is joined to
         * IMAGE_BASE with exactly one slash: "a/b.png" and "/a/b.png" both become IMAGE_BASE +
         * "/a/b.png". An empty input stays empty, and load treats that as "no image".
         */
        fun toImageUrl(raw: String): String {
            if (raw.isEmpty()) return raw
            if (raw.startsWith("http://") || raw.startsWith("https://") || raw.startsWith("data:") || raw.startsWith("file:")) {
                return raw
            }
            return if (raw.startsWith("/")) "$IMAGE_BASE$raw" else "$IMAGE_BASE/$raw"
        }

        /**
         * 去掉 HTML 实体、BBCode [..]、HTML 标签与图片/视频文件名碎片，避免列表出现「[图1]       」类残影。
         */
        private fun stripSummary(raw: String): String {
            // Entities are decoded first, so an encoded "&lt;b&gt;" becomes "<b>" and is then
            // removed by the tag pattern.
            var s = raw
                .replace("&nbsp;", " ")
                .replace("&amp;", "&")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&#34;", "\"")
                .replace("&#x27;", "'")
                .replace("&#x2F;", "/")
                .replace('\n', ' ').replace('\r', ' ').replace('\t', ' ')
            // Removes any [..] span, bracketed placeholders included. An opening "[" with no
            // closing "]" does not match here and is trimmed by the loops below.
            s = s.replace(Regex("\\[[^\\]]*\\]"), "")
            s = s.replace(Regex("<[^>]*>"), "")
            // Removes a whole run of non-space characters that ends in a media extension. For
            // example, "see x/y.jpg now" becomes "see  now", and the double space is collapsed at
            // the end.
            s = s.replace(
                Regex("\\S*(\\.(jpg|jpeg|png|gif|webp|bmp|svg|mp4|mov|avi|mkv|flv|webm))"),
                "",
            )
            s = s.trim()
            // Strips leftover bracket characters at either end, such as from "[unclosed text" or
            // "text)". The string is trimmed again afterwards, since removing them can expose
            // spaces.
            while (s.startsWith("[") || s.startsWith("(") || s.startsWith("<")) s = s.substring(1)
            while (s.endsWith("]") || s.endsWith(")") || s.endsWith(">")) s = s.dropLast(1)
            s = s.trim()
            while (s.contains("  ")) s = s.replace("  ", " ")
            return s
        }

        /**
         * 判断时间是否是今天（通过 createTime 字段，格式 yyyy-MM-dd...）
         */
        private fun isToday(createTime: String): Boolean {
            // Only a string that starts with a yyyy-MM-dd date can match. A numeric timestamp
            // never does, because its first ten characters contain no dashes, so the "new" tag
            // appears only for text dates.
            if (createTime.length < 10) return false
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(Date())
            return createTime.substring(0, 10) == today
        }

        /** 10 位秒 / 13 位毫秒 时间戳统一格式化 */
        private fun formatTime(t: String): String {
            if (t.isEmpty()) return ""
            // Text that is not a number, such as an already formatted date, is shown as it is.
            // Values longer than 13 digits are also returned unchanged.
            val n = t.toLongOrNull() ?: return t
            if (t.length > 13) return t
            // Values below 10^12 are taken as seconds: a 10-digit value is multiplied by 1000,
            // while a 13-digit value is already in milliseconds. Zero and negative values fall
            // through to the raw text.
            val ms = if (n < 1000000000000L) n * 1000 else n
            return if (ms > 0) {
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(Date(ms))
            } else t
        }
    }

    override fun getItemViewType(position: Int): Int {
        val p = posts[position]
        return when {
            // If no predicate is given, or it returns false, the post gets a full card.
            simpleRowWhen?.invoke(p) == true -> TYPE_SIMPLE
            else -> TYPE_CARD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SIMPLE -> SimpleViewHolder(ItemTopSimpleBinding.inflate(inflater, parent, false))
            else -> CardViewHolder(ItemPostBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val post = posts[position]
        when (holder) {
            is SimpleViewHolder -> {
                // The click listener is set again on every bind so that it captures the post now
                // at this position.
                bindSimple(holder.binding, post)
                holder.binding.root.setOnClickListener { onClick(post) }
            }
            is CardViewHolder -> {
                val b = holder.binding
                b.tvTitle.text = post.title
                (b.tvTitle.layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = TitleBracket.listCompensationPx(holder.itemView.context, post.title)
                }.also { b.tvTitle.layoutParams = it }

                // 积分标签
                when {
                    post.giftTotal != 0 -> {
                        // Only positive values get an explicit "+": 5 shows "+5", while -3 shows
                        // "-3" because the number carries its own sign.
                        b.tagGift.text = (if (post.giftTotal > 0) "+" else "") + post.giftTotal
                        b.tagGift.visibility = View.VISIBLE
                    }
                    else -> b.tagGift.visibility = View.GONE
                }

                // 状态标签
                b.tagAnnounce.visibility = if (post.isAnnounce) View.VISIBLE else View.GONE
                // The top tag is hidden for announcements, so an announced post that is also top
                // shows only the announce tag.
                b.tagTop.visibility = if (post.isTop && !post.isAnnounce) View.VISIBLE else View.GONE
                b.tagUserTop.visibility = if (post.isUserTop) View.VISIBLE else View.GONE
                b.tagNew.visibility = if (isToday(post.createTime)) View.VISIBLE else View.GONE
                b.tagHot.visibility = if (post.isHot) View.VISIBLE else View.GONE
                b.tagDigest.visibility = if (post.isDigest) View.VISIBLE else View.GONE
                b.tagVerified.visibility = if (post.isVerified) View.VISIBLE else View.GONE

                // 摘要：优先 summary，为空时取 content
                val summary = stripSummary(if (post.summary.isNotEmpty()) post.summary else post.content)
                when {
                    summary.isNotEmpty() -> {
                        b.tvSummary.visibility = View.VISIBLE
                        // A cleaned summary of 60 characters is cut to its first 55 characters
                        // plus "...".
                        b.tvSummary.text = if (summary.length > 55) summary.take(55) + "..." else summary
                    }
                    else -> b.tvSummary.visibility = View.GONE
                }

                // 图片处理
                val validImages = post.images.filter { it.isNotBlank() }
                // The layout depends on the non-blank image count, but both badges count every
                // entry of post.images. For example, ["a", "", ""] shows one cover with the badge
                // "3图".
                when (validImages.size) {
                    0 -> {
                        b.coverLayout.visibility = View.GONE
                        b.gridLayout.visibility = View.GONE
                    }
                    1 -> {
                        b.coverLayout.visibility = View.VISIBLE
                        b.gridLayout.visibility = View.GONE
                        load(b.imgCover, validImages[0])
                        if (post.images.size > 1) {
                            b.coverBadge.visibility = View.VISIBLE
                            b.coverBadge.text = "${post.images.size}图"
                        } else {
                            b.coverBadge.visibility = View.GONE
                        }
                    }
                    else -> {
                        b.coverLayout.visibility = View.GONE
                        b.gridLayout.visibility = View.VISIBLE
                        load(b.imgGrid1, validImages[0])
                        load(b.imgGrid2, validImages[1])
                        // With exactly two valid images, the third grid cell is hidden instead of
                        // keeping a stale image from a recycled row.
                        if (validImages.size >= 3) {
                            b.imgGrid3.visibility = View.VISIBLE
                            load(b.imgGrid3, validImages[2])
                        } else {
                            b.imgGrid3.visibility = View.GONE
                        }
                        if (post.images.size > 3) {
                            b.gridBadge.visibility = View.VISIBLE
                            b.gridBadge.text = "${post.images.size}图"
                        } else {
                            b.gridBadge.visibility = View.GONE
                        }
                    }
                }

                b.tvAuthor.text = post.author.ifEmpty { "匿名" }
                b.tvTime.text = formatTime(post.createTime)
                b.tvViews.text = "${post.views}"
                b.tvComments.text = "${post.comments}"

                b.root.setOnClickListener { onClick(post) }
            }
        }
    }

    /**
     * Glide.with(iv) ties the request to the view, and into(iv) replaces any earlier request on a
     * recycled view. An empty URL clears the view so that no old picture remains.
     */
    private fun load(iv: ImageView, url: String) {
        val u = toImageUrl(url)
        if (u.isEmpty()) {
            iv.setImageDrawable(null)
            return
        }
        Glide.with(iv).load(u).centerCrop().into(iv)
    }

    override fun getItemCount(): Int = posts.size

    inner class CardViewHolder(val binding: ItemPostBinding) : RecyclerView.ViewHolder(binding.root)
    inner class SimpleViewHolder(val binding: ItemTopSimpleBinding) : RecyclerView.ViewHolder(binding.root)
}
