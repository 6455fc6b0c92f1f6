/*
 * Renders a flat list of app rows for several listing screens. The constructor flags decide which
 * optional parts each row shows: the rank number, the original name, the editor note, the category
 * tag and the online-play button styling. setData replaces the rows and the rank offset, and
 * VH.bind then builds every field from the item, its position and those flags. Each optional view
 * is set to VISIBLE or GONE on every bind, so a recycled row never keeps the previous item's
 * state.
 */
package cn.jalrolix.app.ui.gamecenter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ItemGameRowBinding
import cn.jalrolix.app.ui.AppDetailActivity

import com.bumptech.glide.Glide

class GameListAdapter(
    private val ctx: Context,
    private val showRank: Boolean = false,
    private val showOriginal: Boolean = true,
    private val showEditorNote: Boolean = true,
    private val showCategoryTag: Boolean = false,
    private val onlineMode: Boolean = false
) : RecyclerView.Adapter<GameListAdapter.VH>() {

    private val items = mutableListOf<AppItem>()
    /**
     * This is the rank of the item before the first row, so paged lists can keep numbering across
     * pages, and setData resets it to 0 unless a value is passed.
     */
    private var baseRank = 0

    fun setData(list: List<AppItem>, baseRank: Int = 0) {
        items.clear(); items.addAll(list)
        this.baseRank = baseRank
        notifyDataSetChanged()
    }

    inner class VH(private val b: ItemGameRowBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: AppItem, position: Int) {
            // Rank number
            if (showRank) {
                b.tvRank.visibility = View.VISIBLE
                // Ranks start at 1, so with baseRank 20 position 0 shows 21. Only ranks 1 to 3 get
                // the highlight color, which can only happen when baseRank is below 3.
                val rank = baseRank + position + 1
                b.tvRank.text = rank.toString()
                b.tvRank.setTextColor(
                    if (rank <= 3) ContextCompat.getColor(ctx, R.color.f5222d)
                    else ContextCompat.getColor(ctx, R.color.text_sub)
                )
            } else {
                b.tvRank.visibility = View.GONE
            }

            b.tvAppName.text = item.name

            // Original name
            if (showOriginal && item.originalName.isNotEmpty()) {
                b.tvOriginalName.visibility = View.VISIBLE
                b.tvOriginalName.text = "原名：${item.originalName}"
            } else {
                b.tvOriginalName.visibility = View.GONE
            }

            // Editor note
            if (showEditorNote && item.welfareText.isNotEmpty()) {
                // welfareText comes first, and the branch below falls back to sub only when
                // welfareText is empty. The note is hidden when both are empty or showEditorNote
                // is false.
                b.tvEditorNote.visibility = View.VISIBLE
                b.tvEditorNote.text = "编辑推荐：${item.welfareText}"
            } else if (showEditorNote && item.sub.isNotEmpty()) {
                b.tvEditorNote.visibility = View.VISIBLE
                b.tvEditorNote.text = "编辑推荐：${item.sub}"
            } else {
                b.tvEditorNote.visibility = View.GONE
            }

            // Category tag
            if (showCategoryTag && item.tags.isNotEmpty()) {
                b.tvCategoryTag.visibility = View.VISIBLE
                b.tvCategoryTag.text = item.tags
            } else {
                b.tvCategoryTag.visibility = View.GONE
            }

            // Icon
            if (item.iconUrl.isNotEmpty())
                // The else branch clears the view, which stops any pending load and empties it, so
                // a recycled row does not show the previous item's icon.
                Glide.with(ctx).load("https://api.example${item.iconUrl}").into(b.ivAppIcon)
            else Glide.with(ctx).clear(b.ivAppIcon)

            // Action button
            if (onlineMode) {
                // Only in onlineMode does playOnline choose both the label and its color;
                // otherwise the label is fixed.
                b.btnAction.text = if (item.playOnline) "秒玩" else "下载"
                b.btnAction.setTextColor(
                    if (item.playOnline) ContextCompat.getColor(ctx, R.color.primary)
                    else ContextCompat.getColor(ctx, R.color.success)
                )
            } else {
                b.btnAction.text = "下载"
            }

            b.root.setOnClickListener {
                ctx.startActivity(Intent(ctx, AppDetailActivity::class.java).apply {
                    putExtra("app_id", item.id); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemGameRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The position is passed on so bind can work out the rank from baseRank.
        holder.bind(items[position], position)
    }

    override fun getItemCount() = items.size
}
