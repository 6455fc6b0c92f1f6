/*
 * Shows a scrolling, paged list of comments fetched for one user id. Each row shows the author,
 * floor, IP tag, medals, time, body with images, the quoted reply and a gift line. initData reads
 * the stored token and resolves the uid, then loadComments fetches page 1, and a scroll listener
 * calls loadMore to append later pages. Both loaders turn loosely typed map responses into
 * CommentItem records in the shared items list, which the Adapter reads directly, so every change
 * to items is followed by a notify call. The hasMore and isLoadingMore flags decide whether
 * another page may be requested.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityMyCommentsBinding
import cn.jalrolix.app.databinding.ItemMyCommentBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.TimeUtils

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import org.json.JSONObject

class MyCommentsActivity : BaseActivity<ActivityMyCommentsBinding>() {

    /**
     * Passed by reference to the Adapter, so mutating this list changes what the adapter shows
     * once notifyDataSetChanged runs.
     */
    private val items = mutableListOf<CommentItem>()
    /**
     * Set in initData before the first request, and stays 0 when neither the intent extra nor the
     * stored user JSON yields an id.
     */
    private var uid = 0
    /**
     * One-based page number; loadMore increments it before requesting, so the first
     * scroll-triggered fetch asks for page 2.
     */
    private var page = 1
    /**
     * Cleared when a batch returns fewer than 20 rows, or by loadMore on any failure; once false,
     * scrolling no longer requests pages.
     */
    private var hasMore = true
    /**
     * Set only while a loadMore request is in flight, because onScrolled fires many times during
     * one scroll.
     */
    private var isLoadingMore = false

    /**
     * Flat row model in which every field has a fallback (0, empty string, false or empty list),
     * so missing or mistyped keys never stop parsing; medals stay as raw maps and are read at bind
     * time.
     */
    private data class CommentItem(
        val cid: Int, val nickname: String, val avatar: String, val floor: Int,
        val content: String, val replyContent: String, val replyNick: String,
        val giftAmount: Int, val isDeduct: Boolean, val postTitle: String,
        val forumName: String, val nicknameColor: String, val createTime: String,
        val pid: Int, val medals: List<*>, val ipLocation: String, val ipCustom: String
    )

    override fun inflateBinding() = ActivityMyCommentsBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "我的回复"
        binding.btnBack.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        /**
         * Rows whose pid is 0 or negative ignore the click.
         */
        binding.recyclerView.adapter = Adapter(items) { item ->
            if (item.pid > 0) {
                startActivity(Intent(this, PostDetailActivity::class.java).putExtra("pid", item.pid))
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val lm = rv.layoutManager as LinearLayoutManager
                // Loads when the last visible position is within two of the end, e.g. with 20
                // items a last visible position of 18 satisfies 18 >= 18.
                if (lm.findLastVisibleItemPosition() >= lm.itemCount - 2 && hasMore && !isLoadingMore) {
                    loadMore()
                }
            }
        })
    }

    override fun initData() {
        lifecycleScope.launch {
            val tm = TokenManager(this@MyCommentsActivity)
            val token = tm.getToken()
            // Without a token, no request is made: loading views are hidden and the empty box is
            // shown.
            if (token.isEmpty()) {
                binding.tvLoading.isVisible = false; binding.progressLoading.isVisible = false
                binding.emptyBox.isVisible = true
                return@launch
            }
            val userJson = tm.getUserJson()
            // A positive "uid" extra wins; otherwise optInt reads "uid" from the stored JSON,
            // giving 0 if the key is absent, and a JSON parse error also gives 0.
            uid = intent.getIntExtra("uid", 0).takeIf { it > 0 }
                ?: try { JSONObject(userJson).optInt("uid") } catch (e: Exception) { 0 }
            page = 1; hasMore = true
            loadComments(true)
        }
    }

    /**
     * With reset true, items are cleared only once a successful response arrives, so old rows stay
     * visible until then; failures leave items as they were.
     */
    private fun loadComments(reset: Boolean) {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MyCommentsActivity).getMyComments(uid, page, 20)
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    // Rows come from the "list" key, otherwise from data itself if it is a list,
                    // otherwise from an empty list.
                    val list = (data["list"] as? List<*>) ?: (data as? List<*>) ?: emptyList<Any>()
                    if (reset) items.clear()
                    val newItems = mutableListOf<CommentItem>()
                    for (o in list) {
                        // Entries that are not maps are skipped without error.
                        val p = o as? Map<*, *> ?: continue
                        // Nickname falls back to username and then to a fixed default, and reply
                        // nickname falls back to reply_to_nickname; numeric fields accept any
                        // Number, e.g. 3.0 becomes 3.
                        newItems.add(CommentItem(
                            cid = (p["cid"] as? Number)?.toInt() ?: 0,
                            nickname = p["nickname"] as? String ?: p["username"] as? String ?: "用户",
                            avatar = p["avatar"] as? String ?: "",
                            floor = (p["floor"] as? Number)?.toInt() ?: 0,
                            content = p["content"] as? String ?: "",
                            replyContent = p["reply_content"] as? String ?: "",
                            replyNick = p["reply_nickname"] as? String ?: p["reply_to_nickname"] as? String ?: "",
                            giftAmount = (p["gift_amount"] as? Number)?.toInt() ?: 0,
                            isDeduct = p["is_deduct"] as? Boolean ?: false,
                            postTitle = p["post_title"] as? String ?: "",
                            forumName = p["forum_name"] as? String ?: "",
                            nicknameColor = p["nickname_color"] as? String ?: "",
                            createTime = p["create_time"] as? String ?: "",
                            pid = (p["pid"] as? Number)?.toInt() ?: 0,
                            medals = p["medals"] as? List<*> ?: emptyList<Any>(),
                            ipLocation = p["ip_location"] as? String ?: "",
                            ipCustom = p["ip_custom"] as? String ?: ""
                        ))
                    }
                    items.addAll(newItems)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    // A batch of exactly 20 keeps hasMore true, so the next page may come back
                    // empty, and that empty page then sets it false.
                    hasMore = newItems.size >= 20

                    binding.recyclerView.isVisible = true; binding.tvLoading.isVisible = false
                    binding.progressLoading.isVisible = false
                    // The empty box depends on the whole merged list, not on this batch.
                    binding.emptyBox.isVisible = items.isEmpty()
                } else {
                    // A code other than 1, or null data, shows the code in a toast and leaves
                    // existing items in place.
                    Toast.makeText(this@MyCommentsActivity, "加载失败（${resp.code}）", Toast.LENGTH_SHORT).show()
                    binding.tvLoading.isVisible = false; binding.progressLoading.isVisible = false; binding.emptyBox.isVisible = items.isEmpty()
                }
            } catch (e: Exception) {
                // ErrorMapper.userMessage(e) supplies the text shown after the fixed prefix.
                Toast.makeText(this@MyCommentsActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                binding.tvLoading.isVisible = false; binding.progressLoading.isVisible = false; binding.emptyBox.isVisible = items.isEmpty()
            }
        }
    }

    private fun loadMore() {
        // Repeats the scroll listener's check so that a direct call cannot start a second request.
        if (isLoadingMore || !hasMore) return
        // The page advances before the request and is not decremented when the request fails.
        isLoadingMore = true; page++
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@MyCommentsActivity).getMyComments(uid, page, 20)
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    val list = (data["list"] as? List<*>) ?: (data as? List<*>) ?: emptyList<Any>()
                    val newItems = mutableListOf<CommentItem>()
                    for (o in list) {
                        val p = o as? Map<*, *> ?: continue
                        newItems.add(CommentItem(
                            cid = (p["cid"] as? Number)?.toInt() ?: 0,
                            nickname = p["nickname"] as? String ?: p["username"] as? String ?: "用户",
                            avatar = p["avatar"] as? String ?: "",
                            floor = (p["floor"] as? Number)?.toInt() ?: 0,
                            content = p["content"] as? String ?: "",
                            replyContent = p["reply_content"] as? String ?: "",
                            replyNick = p["reply_nickname"] as? String ?: p["reply_to_nickname"] as? String ?: "",
                            giftAmount = (p["gift_amount"] as? Number)?.toInt() ?: 0,
                            isDeduct = p["is_deduct"] as? Boolean ?: false,
                            postTitle = p["post_title"] as? String ?: "",
                            forumName = p["forum_name"] as? String ?: "",
                            nicknameColor = p["nickname_color"] as? String ?: "",
                            createTime = p["create_time"] as? String ?: "",
                            pid = (p["pid"] as? Number)?.toInt() ?: 0,
                            medals = p["medals"] as? List<*> ?: emptyList<Any>(),
                            ipLocation = p["ip_location"] as? String ?: "",
                            ipCustom = p["ip_custom"] as? String ?: ""
                        ))
                    }
                    items.addAll(newItems)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    hasMore = newItems.size >= 20
                } else { hasMore = false }
            } catch (e: Exception) { hasMore = false } finally { isLoadingMore = false }
        }
    }

    /**
     * Holds the activity's list itself rather than a copy, so its size and contents track every
     * change the loaders make.
     */
    private class Adapter(
        private val items: List<CommentItem>,
        private val onClick: (CommentItem) -> Unit
    ) : RecyclerView.Adapter<Adapter.VH>() {
        class VH(val binding: ItemMyCommentBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(ItemMyCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            val b = holder.binding

            // 1. 昵称
            b.tvNickname.text = item.nickname
            // Views are recycled, so the color is always set: an invalid color string makes
            // parseColor throw, and that case falls back to text_dark like an empty one.
            if (item.nicknameColor.isNotEmpty()) {
                try { b.tvNickname.setTextColor(android.graphics.Color.parseColor(item.nicknameColor)) }
                catch (_: IllegalArgumentException) { b.tvNickname.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_dark)) }
            } else { b.tvNickname.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_dark)) }
            // 2. 楼层
            b.tvFloor.text = if (item.floor > 0) "${item.floor}楼" else ""

            // 3. IP标签
            if (item.ipCustom.isNotEmpty()) {
                // A custom IP label takes precedence and is shown as-is in a fixed red color,
                // while a plain location gets an "IP:" prefix and the ColorTokens.TEXT_SUB color.
                b.tvCommentIp.isVisible = true; b.tvCommentIp.text = item.ipCustom
                b.tvCommentIp.setTextColor(0xFFE74C3C.toInt()); b.tvCommentIp.setBackgroundResource(R.drawable.bg_ip_tag)
            } else if (item.ipLocation.isNotEmpty()) {
                b.tvCommentIp.isVisible = true; b.tvCommentIp.text = "IP:${item.ipLocation}"
                b.tvCommentIp.setTextColor(ColorTokens.TEXT_SUB); b.tvCommentIp.setBackgroundResource(R.drawable.bg_ip_tag)
            } else { b.tvCommentIp.isVisible = false }

            // 4. 徽章
            b.llCommentMedals.removeAllViews()
            // The container was emptied above because holders are reused, so every bind rebuilds
            // the medal views from scratch.
            if (item.medals.isNotEmpty()) {
                val density = holder.itemView.resources.displayMetrics.density
                for (m in item.medals) {
                    val map = m as? Map<*, *> ?: continue
                    val iconType = map["icon_type"] as? String ?: ""
                    val iconUrl = map["icon"] as? String ?: ""
                    // Medals with an empty icon value add no view.
                    if (iconUrl.isEmpty()) continue
                    // The "image" type loads the icon value as a URL through Glide, and any other
                    // type shows that value as 12sp text.
                    if (iconType == "image") {
                        val iv = android.widget.ImageView(b.llCommentMedals.context)
                        // The icon is 16dp square, e.g. at density 2.0 it is 32 px, with a 4dp
                        // start margin.
                        val sz = (16 * density).toInt()
                        val lp = android.widget.LinearLayout.LayoutParams(sz, sz)
                        lp.marginStart = (4 * density).toInt(); iv.layoutParams = lp
                        Glide.with(iv.context).load(iconUrl).into(iv); b.llCommentMedals.addView(iv)
                    } else {
                        val tv = android.widget.TextView(b.llCommentMedals.context)
                        tv.text = iconUrl; tv.textSize = 12f
                        val lp = android.widget.LinearLayout.LayoutParams(
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.marginStart = (4 * density).toInt(); tv.layoutParams = lp
                        b.llCommentMedals.addView(tv)
                    }
                }
                // The row stays hidden if every medal was skipped.
                b.llCommentMedals.isVisible = b.llCommentMedals.childCount > 0
            } else { b.llCommentMedals.isVisible = false }

            // 5. 时间
            b.tvTime.text = TimeUtils.formatSmart(item.createTime)

            // 6. 评论正文 + 图片
            b.tvContent.text = CommentHtml.render(item.content)
            // Image URLs come from CommentHtml.extractImages on the raw content; a tap passes the
            // whole list, the tapped index, "comment" and the cid to ImageViewer.show.
            CommentImageGrid.bind(b.llCommentImages, CommentHtml.extractImages(item.content)) { list, index ->
                val act = holder.itemView.context as androidx.appcompat.app.AppCompatActivity
                cn.jalrolix.app.ui.ImageViewer.show(act, list, index, "comment", item.cid)
            }

            // 7. 引用
            b.llReplyQuote.isVisible = item.replyContent.isNotEmpty()
            if (item.replyContent.isNotEmpty()) {
                // The header names the replied-to user only when a nickname is present.
                b.tvReplyQuoteHeader.text = if (item.replyNick.isNotEmpty()) "回复 ${item.replyNick}" else "回复"
                b.tvReplyQuoteContent.text = item.replyContent
            }

            // 8. 礼物
            b.llGiftQuote.isVisible = item.giftAmount > 0
            if (item.giftAmount > 0) {
                // The sign follows isDeduct, e.g. an amount of 5 with isDeduct set gives "-5" plus
                // the unit; the span colors only the amount, from prefix.length to the end of the
                // text.
                val prefix = if (item.isDeduct) "扣除：" else "获得："
                val amountStr = "${if (item.isDeduct) "-" else "+"}${item.giftAmount}乐币"
                val span = SpannableString("$prefix$amountStr")
                span.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.ff4d4f)), prefix.length, prefix.length + amountStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                b.tvGiftLine.text = span
                // Each text is set even when its view is hidden, and visibility depends only on
                // whether the value is empty.
                b.tvGiftPost.isVisible = item.postTitle.isNotEmpty(); b.tvGiftPost.text = "原帖：${item.postTitle}"
                b.tvGiftForum.isVisible = item.forumName.isNotEmpty(); b.tvGiftForum.text = "版块：${item.forumName}"
            }

            // 9. 头像 + 点击
            val avatar = item.avatar
            // With no avatar, any pending Glide load on this recycled view is cleared so it cannot
            // overwrite the placeholder.
            if (avatar.isEmpty()) { Glide.with(holder.itemView.context).clear(b.ivAvatar); b.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder) }
            else { val url = if (avatar.startsWith("http")) avatar else PostAdapter.toImageUrl(avatar); Glide.with(holder.itemView.context).load(url).circleCrop().into(b.ivAvatar) }
            // The listener is replaced on every bind so that it captures the item currently shown
            // in this holder.
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
