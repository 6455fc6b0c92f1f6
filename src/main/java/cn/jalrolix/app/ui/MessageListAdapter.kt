/*
 * Binds each JSON message in a fixed list to an inflated row layout and passes row taps to the
 * caller's lambda. onBindViewHolder reads sender details from the nested "from_user" object,
 * falling back to top-level keys, then fills in the name, medals, avatar, location, tags, floor,
 * time, quoted reply, content images, gift amount and post reference in that order. Rows are
 * recycled, so every branch either shows a view with fresh data or hides it, and nothing from the
 * previous message stays on screen. The host activity supplies colours, screen density and the
 * context for the image viewer.
 */
package cn.jalrolix.app.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ItemMessageBinding
import cn.jalrolix.app.utils.TimeUtils

import com.bumptech.glide.Glide

import org.json.JSONObject

/**
 * The adapter reads items only by index and size and never changes the list, so the list's
 * contents when a row is bound decide what each position shows.
 */
class MessageListAdapter(
    private val host: MessageActivity,
    private val items: List<JSONObject>,
    private val onClick: (JSONObject) -> Unit
) : RecyclerView.Adapter<MessageListAdapter.VH>() {

    inner class VH(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Passing the parent with attach false lets the layout's root params apply while
         * RecyclerView adds the view itself.
         */
        val binding = ItemMessageBinding.inflate(inflater, parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = items[position]
        val binding = holder.binding
        val fromUser = m.optJSONObject("from_user")

        // Only an is_read value of exactly 1 counts as read; a missing key gives 0 through optInt,
        // so the row is styled as unread.
        val isRead = m.isRead()
        binding.root.setBackgroundColor(if (isRead) Color.WHITE else 0xFFFFF8F3.toInt())
        binding.vUnread.visibility = if (isRead) View.GONE else View.VISIBLE

        // optString returns an empty string for a missing key, and takeIf turns that into null so
        // the chain moves on: nickname, then username, then top-level from_name, then the fixed
        // label when from_user is absent or all three are empty.
        val username = fromUser?.optString("nickname")?.takeIf { it.isNotEmpty() }
            ?: fromUser?.optString("username")?.takeIf { it.isNotEmpty() }
            ?: m.optString("from_name").takeIf { it.isNotEmpty() }
            ?: "系统通知"
        binding.tvName.text = username

        val nickColor = fromUser?.optString("nickname_color").orEmpty()
        // The row may be recycled from a sender with a colour, so the layout's colour comes first.
        binding.tvName.setTextColor(host.getColor(R.color.text))
        if (nickColor.isNotEmpty()) {
            // Strings Color.parseColor rejects are ignored, and the layout's colour is kept.
            try { binding.tvName.setTextColor(Color.parseColor(nickColor)) } catch (_: IllegalArgumentException) {}
        }

        val medals = fromUser?.optJSONArray("medals")
        // Medal views are created on every bind, so the old ones must be removed first or they
        // would pile up as rows are recycled.
        binding.llMedals.removeAllViews()
        if (medals != null && medals.length() > 0) {
            val dp = host.resources.displayMetrics.density
            for (i in 0 until medals.length()) {
                // Entries that are not objects or have no icon are skipped, and any icon_type
                // other than "image" is shown as plain text.
                val medal = medals.optJSONObject(i) ?: continue
                val iconType = medal.optString("icon_type").orEmpty()
                val icon = medal.optString("icon").orEmpty()
                if (icon.isEmpty()) continue
                if (iconType == "image") {
                    val iv = ImageView(binding.llMedals.context)
                    // Icons are a 16 dp square with a 4 dp gap; at density 2.75 that is 44 px with
                    // an 11 px margin.
                    val size = (16 * dp).toInt()
                    val lp = LinearLayout.LayoutParams(size, size)
                    lp.marginStart = (4 * dp).toInt()
                    iv.layoutParams = lp
                    Glide.with(iv.context).load(PostAdapter.toImageUrl(icon)).into(iv)
                    binding.llMedals.addView(iv)
                } else {
                    val tv = TextView(binding.llMedals.context)
                    tv.text = icon
                    tv.textSize = 12f
                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.marginStart = (4 * dp).toInt()
                    tv.layoutParams = lp
                    binding.llMedals.addView(tv)
                }
            }
            // A non-empty array whose entries were all skipped still hides the container.
            binding.llMedals.visibility = if (binding.llMedals.childCount > 0) View.VISIBLE else View.GONE
        } else {
            binding.llMedals.visibility = View.GONE
        }

        // The sender object's avatar takes priority over the message's from_avatar, and a null
        // result from the chain reaches the placeholder branch below.
        val avatar = fromUser?.optString("avatar")?.takeIf { it.isNotEmpty() }
            ?: m.optString("from_avatar").takeIf { it.isNotEmpty() }
        if (!avatar.isNullOrEmpty()) {
            Glide.with(binding.ivAvatar.context)
                .load(PostAdapter.toImageUrl(avatar))
                .placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder)
                .circleCrop()
                .into(binding.ivAvatar)
        } else {
            // Replaces whatever image the recycled view was showing or still loading.
            Glide.with(binding.ivAvatar.context).clear(binding.ivAvatar)
            binding.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
        }

        val ipCustom = fromUser?.optString("ip_custom").orEmpty()
        val ipLocation = fromUser?.optString("ip_location").orEmpty()
        // A custom location string wins over ip_location and is shown without the "IP:" prefix.
        when {
            ipCustom.isNotEmpty() -> {
                binding.tvIp.visibility = View.VISIBLE
                binding.tvIp.text = ipCustom
                binding.tvIp.setTextColor(0xFFE74C3C.toInt())
            }
            ipLocation.isNotEmpty() -> {
                binding.tvIp.visibility = View.VISIBLE
                binding.tvIp.text = "IP:$ipLocation"
                binding.tvIp.setTextColor(ColorTokens.TEXT_SUB)
            }
            else -> binding.tvIp.visibility = View.GONE
        }

        // Both values default to 0, and the tag appears when either is positive; age is always
        // written, so gender 2 with age 0 gives "0♀", and gender 0 with age 25 gives "25" on the
        // fallback background colour.
        val gender = fromUser?.optInt("gender", 0) ?: 0
        val age = fromUser?.optInt("age", 0) ?: 0
        if (gender > 0 || age > 0) {
            binding.tvGenderTag.visibility = View.VISIBLE
            binding.tvGenderTag.text = buildString {
                append(age)
                when (gender) {
                    1 -> append("♂")
                    2 -> append("♀")
                }
            }
            val bg = GradientDrawable().apply {
                cornerRadius = 4f * host.resources.displayMetrics.density
                setColor(when (gender) { 1 -> 0xFF2196F3.toInt(); 2 -> 0xFFE91E63.toInt(); else -> 0xFF999999.toInt() })
            }
            binding.tvGenderTag.background = bg
        } else binding.tvGenderTag.visibility = View.GONE

        binding.tvModTag.visibility = if (fromUser?.optBoolean("is_moderator") == true) View.VISIBLE else View.GONE

        val titleObj = fromUser?.optJSONObject("title")
        val titleName = titleObj?.optString("name").orEmpty()
        if (titleName.isNotEmpty()) {
            binding.tvTitleTag.visibility = View.VISIBLE
            binding.tvTitleTag.text = titleName
            val bg = GradientDrawable().apply {
                cornerRadius = 4f * host.resources.displayMetrics.density
                setColor(parseColorSafe(titleObj?.optString("color").orEmpty(), ColorTokens.PINK))
            }
            binding.tvTitleTag.background = bg
        } else binding.tvTitleTag.visibility = View.GONE

        // The tag row depends on the three visibilities set just above, so it must be computed
        // after them.
        binding.tagRow.visibility =
            if (binding.tvGenderTag.visibility == View.VISIBLE ||
                binding.tvModTag.visibility == View.VISIBLE ||
                binding.tvTitleTag.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        val floor = m.optInt("floor", 0)
        if (floor > 0) {
            binding.tvFloor.visibility = View.VISIBLE
            binding.tvFloor.text = "${floor}楼"
        } else binding.tvFloor.visibility = View.GONE

        // The raw value from opt, which may be any JSON type or null, is handed to formatSmart
        // unchanged.
        binding.tvTime.text = TimeUtils.formatSmart(m.opt("create_time"))

        val replyContent = m.optString("reply_content").orEmpty()
        if (replyContent.isNotEmpty()) {
            binding.llReplyQuote.visibility = View.VISIBLE
            val replyNickname = m.optString("reply_nickname").orEmpty()
            binding.tvReplyQuoteHeader.text = if (replyNickname.isNotEmpty()) "回复 ${replyNickname}" else "回复"
            // The quote is cut to its first 80 UTF-16 characters.
            binding.tvReplyQuoteContent.text = replyContent.take(80)
        } else binding.llReplyQuote.visibility = View.GONE

        // One raw string feeds both the rendered text and the image list, and a tap opens the
        // viewer at the tapped index with this message's cid, which is 0 if it is missing.
        val rawContent = m.optString("content")
        binding.tvContent.text = CommentHtml.render(rawContent)
        val images = CommentHtml.extractImages(rawContent)
        CommentImageGrid.bind(binding.llImages, images) { urls, startIdx ->
            ImageViewer.show(host, urls, startIdx, "comment", m.optInt("cid"))
        }

        val giftAmount = m.optInt("gift_amount", 0)
        if (giftAmount > 0) {
            binding.tvGift.visibility = View.VISIBLE
            // An is_deduct value of 1 flips the sign, so an amount of 30 shows "乐币 -30"; any other
            // value shows "+30".
            val isDeduct = m.optInt("is_deduct", 0) == 1
            val sign = if (isDeduct) "-" else "+"
            binding.tvGift.text = "乐币 $sign$giftAmount"
        } else binding.tvGift.visibility = View.GONE

        val postTitle = m.optString("post_title").orEmpty()
        val forumName = m.optString("forum_name").orEmpty()
        // Gift messages never show the post reference, even when they carry a title or forum.
        if (giftAmount > 0) {
            binding.tvPostQuote.visibility = View.GONE
        } else if (postTitle.isNotEmpty() || forumName.isNotEmpty()) {
            binding.tvPostQuote.visibility = View.VISIBLE
            // Only non-empty parts are added, so the joined text has no blank line.
            val lines = mutableListOf<String>()
            if (postTitle.isNotEmpty()) lines.add("原帖：$postTitle")
            if (forumName.isNotEmpty()) lines.add("版块：$forumName")
            binding.tvPostQuote.text = lines.joinToString("\n")
        } else binding.tvPostQuote.visibility = View.GONE

        // The listener is set again on every bind so that it captures this row's message and not
        // the message of a previously bound item.
        holder.itemView.setOnClickListener { onClick(m) }
    }

    private fun JSONObject.isRead(): Boolean = optInt("is_read") == 1

    /**
     * Catches every exception, not only IllegalArgumentException, so any string Color.parseColor
     * fails on, including the empty result of a missing key, falls back to the default.
     */
    private fun parseColorSafe(hex: String, default: Int): Int {
        return try { Color.parseColor(hex) } catch (_: Exception) { default }
    }
}
