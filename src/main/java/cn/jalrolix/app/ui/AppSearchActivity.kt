/*
 * Runs an app search screen over a list fetched in the background. initView wires the keyword box
 * and buttons, starts loadAllApps and draws the saved history chips. The fetch fills allApps,
 * which doSearch filters in memory and renderHot samples for its hot-tag chips. Each search saves
 * its keyword to history before ResultAdapter shows the matches. The adapter's rows open a detail
 * screen or launch the installed package. History and hot chips share one row-wrapping layout
 * built from newRow, makeChip and measureChip.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityAppSearchBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.ui.gamecenter.AppItem
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * Searches a full app list fetched once per screen; the keyword history is kept in private
 * preferences under "history_list".
 */
class AppSearchActivity : BaseActivity<ActivityAppSearchBinding>() {

    /**
     * Set in initView, which BaseActivity.onCreate calls before any listener can fire, so the
     * history helpers can read it.
     */
    private lateinit var sp: SharedPreferences
    /**
     * Stays empty until loadAllApps succeeds, so a search before then finds nothing and shows
     * tvEmpty.
     */
    private var allApps: List<AppItem> = emptyList()

    override fun inflateBinding() = ActivityAppSearchBinding.inflate(layoutInflater)

    override fun initView() {
        sp = getSharedPreferences("app_search", MODE_PRIVATE)
        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener { doSearch(binding.etKeyword.text.toString().trim()) }
        binding.etKeyword.setOnEditorActionListener { _, _, _ -> doSearch(binding.etKeyword.text.toString().trim()); true }
        binding.rvResults.layoutManager = LinearLayoutManager(this)
        // The fetch runs asynchronously, so the history chips below are drawn before any hot
        // chips.
        loadAllApps()
        renderHistory()
    }

    private fun loadAllApps() {
        // The coroutine is tied to the activity's lifecycle and is cancelled with it.
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@AppSearchActivity)
                val response = api.getAppList("all")
                // Only code 1 replaces allApps; any other code leaves the list as it was.
                if (response.code == 1) {
                    // A null data map, a missing "list" key or a value that is not a list all give
                    // an empty list.
                    val list = response.data?.get("list") as? List<*> ?: emptyList<Any>()
                    // Elements that are not maps are dropped, and each missing field falls back to
                    // 0, an empty string or the category "game". A numeric cast such as 3.0 for
                    // "id" becomes 3.
                    allApps = list.filterIsInstance<Map<String, Any>>().map { m ->
                        AppItem(id=(m["id"] as? Number)?.toInt()?:0, name=m["name"]?.toString()?:"", sub=m["subtitle"]?.toString()?:"", pkg=m["pkg"]?.toString()?:"", iconUrl=m["icon_url"]?.toString()?:"", versionName=m["version_name"]?.toString()?:"", versionCode=(m["version_code"] as? Number)?.toInt()?:0, sizeMb=(m["size_mb"] as? Number)?.toDouble()?:0.0, category=m["category"]?.toString()?:"game")
                    }
                }
                // Runs for any response code, but an exception thrown earlier in the try skips it.
                renderHot()
            } catch (_: Exception) {}
        }
    }

    private fun doSearch(kw: String) {
        if (kw.isEmpty()) { Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show(); return }
        // The keyword is saved even when the search finds no match.
        saveHistory(kw)
        // The match ignores case, so "chess" finds an app named "Chess Master".
        val results = allApps.filter { it.name.contains(kw, true) || it.sub.contains(kw, true) }
        // The intro is hidden by the first search and is not shown again here.
        binding.scrollIntro.visibility = View.GONE
        binding.tvEmpty.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
        binding.rvResults.visibility = if (results.isEmpty()) View.GONE else View.VISIBLE
        binding.rvResults.adapter = ResultAdapter(results)
    }

    /** The keywords, newest first, one a line. */
    private fun history(): List<String> = sp.getString("history_list", "")!!.split("\n").filter { it.isNotEmpty() }

    /**
     * With history [a, b, c], saving "b" gives [b, a, c]. With ten stored entries, a new keyword
     * pushes the oldest out.
     */
    private fun saveHistory(kw: String) {
        // Removing first keeps a repeated keyword to a single entry, at the newest place.
        val history = listOf(kw) + history().filter { it != kw }
        // Keep only the 10 most recent keywords
        sp.edit().putString("history_list", history.take(10).joinToString("\n")).apply()
    }

    /**
     * Once the key is removed, history() reads the empty default and returns an empty list, so the
     * redraw hides the header.
     */
    private fun clearHistory() { sp.edit().remove("history_list").apply(); renderHistory() }

    private fun renderHistory() {
        val history = history()
        binding.llHistoryTags.removeAllViews()
        binding.llHistoryHeader.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        binding.btnClearHistory.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        binding.btnClearHistory.setOnClickListener { clearHistory() }
        // lastWidth adds up each chip's estimated width plus an 8dp gap. At 1080px wide and
        // density 3, a row is full past 1080 − 96 = 984px.
        var row = newRow(); val dp = resources.displayMetrics.density; var lastWidth = 0
        for (h in history) {
            val chip = makeChip(h) { doSearch(h) }
            val cw = measureChip(chip, dp)
            // The childCount check puts a chip wider than the limit alone on a row, so no empty
            // row is ever added.
            if (lastWidth + cw > resources.displayMetrics.widthPixels - dip(32) && row.childCount > 0) {
                binding.llHistoryTags.addView(row); row = newRow(); lastWidth = 0
            }
            row.addView(chip); lastWidth += cw + dip(8)
        }
        // Adds the last, partly filled row.
        if (row.childCount > 0) binding.llHistoryTags.addView(row)
    }

    private fun renderHot() {
        binding.llHotTags.removeAllViews()
        // Takes the first ten apps in server order and drops blank names, so fewer than ten chips
        // may appear.
        val hotNames = allApps.take(10).map { it.name }.filter { it.isNotEmpty() }
        if (hotNames.isEmpty()) return
        var row = newRow(); val dp = resources.displayMetrics.density; var lastWidth = 0
        for (h in hotNames) {
            // Unlike a history chip, a hot chip also puts its name into the keyword box.
            val chip = makeChip(h) { binding.etKeyword.setText(h); doSearch(h) }
            val cw = measureChip(chip, dp)
            if (lastWidth + cw > resources.displayMetrics.widthPixels - dip(32) && row.childCount > 0) {
                binding.llHotTags.addView(row); row = newRow(); lastWidth = 0
            }
            row.addView(chip); lastWidth += cw + dip(8)
        }
        if (row.childCount > 0) binding.llHotTags.addView(row)
    }

    private fun newRow(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dip(8) }
        }
    }

    private fun makeChip(text: String, onClick: () -> Unit): TextView {
        return TextView(this).apply {
            this.text = text; textSize = 13f; setTextColor(ColorTokens.TEXT)
            setBackgroundResource(R.drawable.bg_search_tag)
            setPadding(dip(14), dip(7), dip(14), dip(7))
            setOnClickListener { onClick() }
        }
    }

    private fun measureChip(tv: TextView, dp: Float): Int {
        // The width is estimated as text width plus 28dp, which matches makeChip's 14dp left and
        // right padding.
        return tv.paint.measureText(tv.text.toString()).toInt() + dip(28)
    }

    /**
     * The result is truncated, so 8dp at density 2.75 gives 22px.
     */
    private fun dip(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    inner class ResultAdapter(private val items: List<AppItem>) : RecyclerView.Adapter<ResultAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(layoutInflater.inflate(R.layout.item_app_row, parent, false))
        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.name.text = item.name; holder.sub.text = item.sub
            // The image address is a fixed host followed by iconUrl, and it is only loaded when
            // iconUrl is not empty.
            if (item.iconUrl.isNotEmpty()) Glide.with(this@AppSearchActivity).load("https://img.example" + item.iconUrl).into(holder.icon)
            holder.action.text = "打开"
            holder.itemView.setOnClickListener {
                // The app id is passed as "app_id" and is 0 when the server sent none.
                val intent = Intent(this@AppSearchActivity, AppDetailActivity::class.java); intent.putExtra("app_id", item.id); startActivity(intent)
            }
            holder.action.setOnClickListener {
                // The result is null when no launchable activity exists for pkg, so the toast is
                // shown instead.
                val launchIntent = packageManager.getLaunchIntentForPackage(item.pkg)
                if (launchIntent != null) startActivity(launchIntent) else Toast.makeText(this@AppSearchActivity, "未安装", Toast.LENGTH_SHORT).show()
            }
        }
        override fun getItemCount() = items.size
        inner class VH(v: View) : RecyclerView.ViewHolder(v) { val icon: ImageView = v.findViewById(R.id.ivAppIcon); val name: TextView = v.findViewById(R.id.tvAppName); val sub: TextView = v.findViewById(R.id.tvAppSub); val action: TextView = v.findViewById(R.id.btnAction) }
    }
}
