package cn.jalrolix.app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.data.model.Post
import cn.jalrolix.app.databinding.ItemTopSimpleBinding

/**
 * 版块详情顶部区：先公告，再置顶帖，均为精简行（同 PostAdapter 的精简行）。
 */
class TopSectionAdapter(
    private val onClick: (Post) -> Unit,
) : RecyclerView.Adapter<TopSectionAdapter.Holder>() {

    private val items = mutableListOf<Post>()

    fun submit(announce: List<Post>, top: List<Post>) {
        // Copies the entries, because the caller clears and refills its own lists later.
        items.clear()
        items.addAll(announce)
        items.addAll(top)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTopSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val post = items[position]
        val b = holder.binding
        PostAdapter.bindSimple(b, post)
        b.root.setOnClickListener { onClick(post) }
    }

    inner class Holder(val binding: ItemTopSimpleBinding) : RecyclerView.ViewHolder(binding.root)
}
