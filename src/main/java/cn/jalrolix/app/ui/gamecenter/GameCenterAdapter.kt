/*
 * Feeds a RecyclerView with three kinds of rows: a banner header at position 0, a fixed row of
 * shortcut entries at position 1, and one row per app from position 2 on. setBanner and setApps
 * store their data in fields and notify the adapter, and onBindViewHolder reads those fields back,
 * finding each app by subtracting 2 from its adapter position. Each holder sets its click
 * listeners again on every bind. Every launch adds FLAG_ACTIVITY_NEW_TASK, so ctx does not have to
 * be an Activity.
 */
package cn.jalrolix.app.ui.gamecenter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ItemAppRowBinding
import cn.jalrolix.app.databinding.ItemGameEntriesBinding
import cn.jalrolix.app.databinding.ItemGameHeaderBinding
import cn.jalrolix.app.ui.AppDetailActivity
import cn.jalrolix.app.ui.AppSearchActivity
import cn.jalrolix.app.ui.GameListActivity
import cn.jalrolix.app.ui.MessageActivity
import cn.jalrolix.app.ui.MyGamesActivity
import cn.jalrolix.app.ui.OnlineGameActivity
import cn.jalrolix.app.ui.RankListActivity
import cn.jalrolix.app.ui.ToolActivity

import com.bumptech.glide.Glide

/** 游戏中心多类型适配器：头部 / 快捷入口 / 应用列表项 */
class GameCenterAdapter(private val ctx: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The type codes are returned by getItemViewType and chosen between in onCreateViewHolder, and
     * BASE is put in front of relative image paths before loading.
     */
    companion object {
        private const val BASE = "https://api.example"
        private const val TYPE_HEADER  = 0
        private const val TYPE_ENTRIES = 1
        private const val TYPE_APP     = 2
    }

    /**
     * The adapter keeps its own copy of the rows, which setApps replaces, so index i here is shown
     * at adapter position i + 2.
     */
    private val apps = mutableListOf<AppItem>()
    /**
     * The header shows these defaults until setBanner replaces them, and an empty bannerImage
     * means no banner image is loaded.
     */
    private var bannerTitle = "星河社区"
    private var bannerSub   = "欢迎来到星河世界！"
    private var bannerImage = ""

    fun setBanner(title: String, sub: String, image: String) {
        bannerTitle = title; bannerSub = sub; bannerImage = image
        // The header always sits at position 0, so only that row is bound again.
        notifyItemChanged(0)
    }

    fun setApps(list: List<AppItem>) {
        apps.clear(); apps.addAll(list)
        // Every row is notified, so the header and entries rows are bound again along with the
        // apps.
        notifyDataSetChanged()
    }

    /**
     * There are two fixed rows plus the apps, so an empty list still gives 2 rows, the header and
     * the entries.
     */
    override fun getItemCount() = apps.size + 2

    override fun getItemViewType(position: Int) = when (position) {
        0 -> TYPE_HEADER
        1 -> TYPE_ENTRIES
        else -> TYPE_APP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER  -> HeaderVH(ItemGameHeaderBinding.inflate(inf, parent, false))
            TYPE_ENTRIES -> EntriesVH(ItemGameEntriesBinding.inflate(inf, parent, false))
            else         -> AppVH(ItemAppRowBinding.inflate(inf, parent, false))
        }
    }

    /**
     * The choice is made on the holder's class, not the view type. For example, an app row at
     * position 5 binds apps[3].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderVH  -> holder.bind(bannerTitle, bannerSub, bannerImage)
            is EntriesVH -> holder.bind()
            is AppVH     -> holder.bind(apps[position - 2])
        }
    }

    // ── 头部 ViewHolder ──
    inner class HeaderVH(private val b: ItemGameHeaderBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(title: String, sub: String, image: String) {
            b.tvBannerTitle.text = title
            b.tvBannerSub.text   = sub
            // With an empty path nothing is loaded, so the view keeps whatever it already showed.
            if (image.isNotEmpty()) {
                Glide.with(ctx).load("$BASE$image").into(b.ivBanner)
            }
            b.llSearchBox.setOnClickListener {
                ctx.startActivity(Intent(ctx, AppSearchActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            b.btnGamepad.setOnClickListener {
                ctx.startActivity(Intent(ctx, MyGamesActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            b.btnBell.setOnClickListener {
                ctx.startActivity(Intent(ctx, MessageActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    // ── 快捷入口 ViewHolder ──
    inner class EntriesVH(private val b: ItemGameEntriesBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind() {
            b.entryGame.setOnClickListener {
                ctx.startActivity(Intent(ctx, GameListActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            b.entryTool.setOnClickListener {
                ctx.startActivity(Intent(ctx, ToolActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            b.entryRank.setOnClickListener {
                ctx.startActivity(Intent(ctx, RankListActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            b.entryOnline.setOnClickListener {
                ctx.startActivity(Intent(ctx, OnlineGameActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    // ── 应用列表 ViewHolder ──
    inner class AppVH(private val b: ItemAppRowBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(app: AppItem) {
            b.tvAppName.text = app.name
            b.tvAppSub.text  = app.sub
            if (app.iconUrl.isNotEmpty()) {
                Glide.with(ctx).load("$BASE${app.iconUrl}").into(b.ivAppIcon)
            } else {
                b.ivAppIcon.setImageResource(R.mipmap.ic_launcher)
            }
            // This is checked once per bind, and the result sets both the button label and,
            // through the closure below, what a tap on the button does.
            val installed = isPackageInstalled(app.pkg)
            b.btnAction.text = if (installed) "打开" else "下载"
            b.root.setOnClickListener {
                val i = Intent(ctx, AppDetailActivity::class.java).apply {
                    putExtra("app_id", app.id); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ctx.startActivity(i)
            }
            b.btnAction.setOnClickListener {
                if (installed) {
                    // getLaunchIntentForPackage can return null, for example for a package with no
                    // launcher activity, and then the tap does nothing.
                    ctx.packageManager.getLaunchIntentForPackage(app.pkg)?.let {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); ctx.startActivity(it)
                    }
                } else {
                    Toast.makeText(ctx, "下载功能开发中", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * getPackageInfo throws NameNotFoundException when the package is absent, and that becomes
         * false, while any other exception passes through.
         */
        private fun isPackageInstalled(pkg: String) = try {
            ctx.packageManager.getPackageInfo(pkg, 0); true
        } catch (_: PackageManager.NameNotFoundException) { false }
    }
}
