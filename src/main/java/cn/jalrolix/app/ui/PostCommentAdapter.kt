/*
 * Binds comment JSON objects into rows of a RecyclerView, reading fields from either a nested
 * "author" object or flat keys on the comment itself. The host activity supplies the commenter uid
 * lookup, colours, padding, tag colour parsing and the comment action panel. submit() swaps in a
 * whole page of comments along with the post author's uid and the paging numbers that floor labels
 * are computed from. Every optional part of the row is set explicitly on each bind, visible or
 * gone, because recycled holders still carry the previous comment's state.
 */
package cn.jalrolix.app.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ItemCommentBinding
import cn.jalrolix.app.utils.TimeUtils
import cn.jalrolix.app.utils.setOnSingleClickListener

import com.bumptech.glide.Glide

import org.json.JSONObject

class PostCommentAdapter(private val host: PostDetailActivity) :
    RecyclerView.Adapter<PostCommentAdapter.VH>() {

    inner class VH(val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<JSONObject> = emptyList()
    /**
     * Zero means no post author is known, so no row shows the 楼主 tag.
     */
    private var authorUid: Int = 0
    /**
     * One-based page number; together with pageSize it turns a row position into a floor number.
     */
    private var page: Int = 1
    private var pageSize: Int = 20

    /**
     * Replaces the whole list and redraws every row, since floor labels depend on page and
     * pageSize as well as on the list.
     */
    fun submit(list: List<JSONObject>, author: Int, page: Int, pageSize: Int) {
        items = list
        authorUid = author
        this.page = page
        this.pageSize = pageSize
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val c = items[position]
        val b = holder.binding
        // 昵称：先取 nickname 字段，为空时取 author.nickname
        val author = c.optJSONObject("author")
        var nick = c.optString("nickname")
        // The flat nickname wins; "匿名" is used only when it is empty and there is no author object
        // at all, while an author without a nickname leaves an empty name.
        if (nick.isEmpty()) nick = author?.optString("nickname") ?: "匿名"
        b.tvCommentAuthor.text = nick
        val nickColor = author?.optString("nickname_color") ?: ""
        // The holder may be recycled from a commenter with a colour, so the layout's colour comes first.
        b.tvCommentAuthor.setTextColor(host.getColor(R.color.text_sub))
        if (nickColor.isNotEmpty()) {
            // parseColor throws on a malformed string; the exception is ignored and the text_sub
            // colour set above stays.
            try { b.tvCommentAuthor.setTextColor(android.graphics.Color.parseColor(nickColor)) } catch (_: IllegalArgumentException) {}
        }
        b.tvCommentTime.text = TimeUtils.formatSmart(c.opt("create_time"))

        // 头像在 author 子对象里，先取 author.avatar，兼容 flat
        val avatar = author?.optString("avatar") ?: c.optString("avatar")
        if (avatar.isNotEmpty()) {
            Glide.with(b.ivAvatar.context)
                .load(PostAdapter.toImageUrl(avatar))
                .placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder)
                .circleCrop()
                .into(b.ivAvatar)
        } else {
            // Resets the image so a recycled row does not keep the previous commenter's avatar.
            b.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
        }

        // 头像点击进主页
        val cUid = host.commentUid(c)
        // The uid is captured at bind time, and clicks for a uid of zero or less do nothing.
        b.ivAvatar.setOnSingleClickListener {
            if (cUid > 0) {
                val intent = android.content.Intent(b.ivAvatar.context, UserProfileActivity::class.java)
                intent.putExtra("uid", cUid)
                b.ivAvatar.context.startActivity(intent)
            }
        }

        // 楼主标签
        b.tvLz.visibility = if (authorUid > 0 && host.commentUid(c) == authorUid) View.VISIBLE else View.GONE
        // 楼层：置顶蓝色带底色，普通楼层数字+楼（橘黄色）
        val isTop = c.optInt("is_top") == 1 || c.optBoolean("is_top")
        if (isTop) {
            b.tvCorner.visibility = View.VISIBLE
            b.tvCorner.text = "置顶"
            b.tvCorner.setTextColor(Color.WHITE)
            b.tvCorner.setBackgroundColor(0xFF2196F3.toInt())
            // Horizontal padding is 10dp converted with the display density; vertical padding
            // comes from host.dp3().
            b.tvCorner.setPadding(
                (10 * host.resources.displayMetrics.density).toInt(),
                host.dp3(), (10 * host.resources.displayMetrics.density).toInt(), host.dp3()
            )
            b.tvCorner.textSize = 12f
            b.tvCorner.typeface = android.graphics.Typeface.create(b.tvCorner.typeface, android.graphics.Typeface.NORMAL)
        } else {
            b.tvCorner.visibility = View.VISIBLE
            // For example page 2, pageSize 20, position 4 gives 20 + 4 + 1 = 25楼; pinned rows also
            // take up positions in this count.
            b.tvCorner.text = "${(page - 1) * pageSize + position + 1}楼"
            b.tvCorner.setTextColor(ColorTokens.BRAND_500)
            // Clears the blue background, padding and size that the pinned branch may have left on
            // a recycled holder.
            b.tvCorner.setBackgroundResource(0)
            b.tvCorner.setPadding(0, 0, 0, 0)
            b.tvCorner.textSize = 15f
            b.tvCorner.setTypeface(b.tvCorner.typeface, android.graphics.Typeface.BOLD)
        }

        // IP 标签（优先 author.ip_custom→ip_location；兼容 flat）
        val ipCustom  = author?.optString("ip_custom") ?: c.optString("author_ip_custom")
        val ipLoc     = author?.optString("ip_location") ?: c.optString("author_ip_location")
        // A custom IP label takes priority and is shown in red without the "IP:" prefix.
        if (ipCustom.isNotEmpty()) {
            b.tvCommentIp.visibility = View.VISIBLE
            b.tvCommentIp.text = ipCustom
            b.tvCommentIp.setTextColor(0xFFE74C3C.toInt())
            b.tvCommentIp.setBackgroundResource(R.drawable.bg_ip_tag)
        } else if (ipLoc.isNotEmpty()) {
            b.tvCommentIp.visibility = View.VISIBLE
            b.tvCommentIp.text = "IP:$ipLoc"
            b.tvCommentIp.setTextColor(ColorTokens.TEXT_SUB)
            b.tvCommentIp.setBackgroundResource(R.drawable.bg_ip_tag)
        } else {
            b.tvCommentIp.visibility = View.GONE
        }

        // 勋章
        b.llCommentMedals.removeAllViews()
        val medals = author?.optJSONArray("medals")
        if (medals != null && medals.length() > 0) {
            val dp = host.resources.displayMetrics.density
            for (i in 0 until medals.length()) {
                // Entries that are not objects or have no icon are skipped; an "image" type loads
                // the icon as a 16dp picture and any other type shows it as text.
                val m = medals.optJSONObject(i) ?: continue
                val iconType = m.optString("icon_type")
                val icon = m.optString("icon")
                if (icon.isEmpty()) continue
                if (iconType == "image") {
                    val iv = android.widget.ImageView(b.llCommentMedals.context)
                    val sizePx = (16 * dp).toInt()
                    val lp = android.widget.LinearLayout.LayoutParams(sizePx, sizePx)
                    lp.marginStart = (4 * dp).toInt()
                    iv.layoutParams = lp
                    Glide.with(b.llCommentMedals.context).load(PostAdapter.toImageUrl(icon)).into(iv)
                    b.llCommentMedals.addView(iv)
                } else {
                    val tv = TextView(b.llCommentMedals.context)
                    tv.text = icon
                    tv.textSize = 12f
                    val lp = android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.marginStart = (4 * dp).toInt()
                    tv.layoutParams = lp
                    b.llCommentMedals.addView(tv)
                }
            }
            // Every entry may have been skipped, so the row is shown only if at least one view was
            // added.
            b.llCommentMedals.visibility = if (b.llCommentMedals.childCount > 0) View.VISIBLE else View.GONE
        } else {
            b.llCommentMedals.visibility = View.GONE
        }

        // 标签栏：性别年龄、版主、头衔（优先 author.title，其次 author.title_*）
        val gender = author?.optInt("gender", 0) ?: 0
        val age = author?.optInt("age", 0) ?: 0
        val isMod = author?.optBoolean("is_moderator") ?: false
        val titleObj = author?.optJSONObject("title")
        // A title object takes precedence; if it exists without a name the result is empty and
        // title_name is not consulted.
        val titleName = titleObj?.optString("name") ?: author?.optString("title_name") ?: ""
        val titleColor = titleObj?.optString("color") ?: author?.optString("title_color") ?: ""
        var hasAnyTag = false
        // Either value alone is enough to show the tag, with a blue, pink or grey background for
        // gender 1, 2 or anything else.
        if (gender > 0 || age > 0) {
            hasAnyTag = true
            b.tvGenderTag.visibility = View.VISIBLE
            // For example, age 23 with gender 2 shows "23♀", and no age shows only "♀". An unknown
            // gender shows only the age.
            b.tvGenderTag.text = "${if (age > 0) age else ""}${if (gender == 1) "♂" else if (gender == 2) "♀" else ""}"
            val dpS = host.resources.displayMetrics.density
            val bg = android.graphics.drawable.GradientDrawable()
            bg.cornerRadius = 4 * dpS
            bg.setColor(
                when (gender) {
                    1 -> 0xFF2196F3.toInt()
                    2 -> 0xFFE91E63.toInt()
                    else -> 0xFF999999.toInt()
                }
            )
            b.tvGenderTag.background = bg
        } else b.tvGenderTag.visibility = View.GONE

        if (isMod) { hasAnyTag = true; b.tvModTag.visibility = View.VISIBLE } else b.tvModTag.visibility = View.GONE
        if (titleName.isNotEmpty()) {
            hasAnyTag = true
            b.tvTitleTag.visibility = View.VISIBLE
            b.tvTitleTag.text = titleName
            val dpS = host.resources.displayMetrics.density
            val bg = android.graphics.drawable.GradientDrawable()
            bg.cornerRadius = 4 * dpS
            // The title colour string is handed to the host together with ColorTokens.NOTICE_HEX.
            bg.setColor(host.parseTagColor(titleColor, ColorTokens.NOTICE_HEX))
            b.tvTitleTag.background = bg
        } else b.tvTitleTag.visibility = View.GONE

        // The whole tag row hides when none of the gender, moderator or title tags is shown.
        b.tagRow.visibility = if (hasAnyTag) View.VISIBLE else View.GONE

        // 引用回复
        val replyToNickname = c.optString("reply_to_nickname")
        val replyToContent  = c.optString("reply_to_content")
        // The quote appears only when there is quoted content, and the nickname is optional in the
        // header.
        if (replyToContent.isNotEmpty()) {
            b.llReplyQuote.visibility = View.VISIBLE
            b.tvReplyQuoteHeader.text  = if (replyToNickname.isNotEmpty()) "回复 $replyToNickname" else "回复"
            // Only the first 60 characters of the quoted text are shown.
            b.tvReplyQuoteContent.text = replyToContent.take(60)
        } else {
            b.llReplyQuote.visibility = View.GONE
        }

        // 评论文字（HTML 渲染）
        val content = c.optString("content")
        if (content.isNotEmpty()) {
            b.tvCommentContent.visibility = View.VISIBLE
            b.tvCommentContent.text = CommentHtml.render(content)
        } else {
            b.tvCommentContent.visibility = View.GONE
        }

        // 评论图片
        val realImages = CommentHtml.extractImages(content)
        CommentImageGrid.bind(b.llCommentImages, realImages) { imgs, idx ->
            ImageViewer.show(
                host,
                imgs, idx, "comment", c.optInt("cid")
            )
        }

        // 礼物栏
        CommentGiftBarBinder.bind(b.llGiftBar, c)

        // 点击 / 长按 → 评论操作面板
        b.root.setOnSingleClickListener { host.showCommentActions(c) }
        // A long press opens the same panel as a tap and returns true to consume the event.
        b.root.setOnLongClickListener { host.showCommentActions(c); true }
    }
}
