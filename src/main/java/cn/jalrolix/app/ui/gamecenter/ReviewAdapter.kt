/*
 * Shows a list of reviews stored as untyped key-value maps, one row per map, and submit replaces
 * them all and binds every row again.
 */
package cn.jalrolix.app.ui.gamecenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ItemReviewBinding
import cn.jalrolix.app.utils.TimeUtils

import com.bumptech.glide.Glide

class ReviewAdapter(private val ctx: Context) : RecyclerView.Adapter<ReviewAdapter.VH>() {

    private val list = mutableListOf<Map<String, Any?>>()
    /**
     * This prefix is added to avatar paths that are not already absolute.
     */
    private val base = "https://api.example"

    fun submit(items: List<Map<String, Any?>>) {
        list.clear(); list.addAll(items); notifyDataSetChanged()
    }

    inner class VH(private val b: ItemReviewBinding) : RecyclerView.ViewHolder(b.root) {
        /**
         * Missing keys fall back to defaults, so a map without nickname, content or likes still
         * binds, and created_at is passed to TimeUtils.formatSmart unchanged.
         */
        fun bind(m: Map<String, Any?>) {
            b.tvNick.text    = m["nickname"]?.toString() ?: "匿名"
            b.tvTime.text    = TimeUtils.formatSmart(m["created_at"])
            b.tvContent.text = m["content"]?.toString() ?: ""
            b.tvLikes.text   = "赞 ${m["likes"]?.toString() ?: "0"}"
            val av = m["avatar"]?.toString() ?: ""
            if (av.isNotEmpty()) {
                // Values starting with http are used as they are, and anything else, such as a
                // relative path, is added to the end of base.
                val url = if (av.startsWith("http")) av else "$base$av"
                Glide.with(ctx).load(url).circleCrop().into(b.ivAvatar)
            } else {
                // A recycled row may still show, or be loading, the previous reviewer's avatar.
                Glide.with(ctx).clear(b.ivAvatar)
                b.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemReviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(list[position])
    override fun getItemCount() = list.size
}
