/*
 * Lets the user pick someone to mention: a search field queries the server for matching users,
 * lists them, and returns the tapped user's uid and name to the caller as the activity result. The
 * button, the keyboard action and typing all lead to doSearch, with typing going through a 200 ms
 * main-thread debounce. Each doSearch cancels the previous coroutine before launching its own, and
 * the one that completes rewrites the shared users list, which the adapter reads by position.
 * initData runs an empty-keyword search to fill the list at start.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityPostMentionBinding
import cn.jalrolix.app.databinding.ItemMentionUserBinding
import cn.jalrolix.app.net.ApiClient
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PostMentionActivity : BaseActivity<ActivityPostMentionBinding>() {

    private lateinit var adapter: MentionUserAdapter
    /**
     * The list the adapter reads by position; only doSearch's coroutine refills it, and
     * lifecycleScope resumes that coroutine on the main thread.
     */
    private val users = ArrayList<MentionUser>()
    /**
     * Holds the pending debounced search so the next edit can remove it from searchHandler before
     * it runs.
     */
    private var searchRunnable: Runnable? = null
    private val searchHandler = Handler(Looper.getMainLooper())
    /**
     * The request in flight; every new doSearch cancels it first.
     */
    private var searchJob: Job? = null

    override fun inflateBinding() = ActivityPostMentionBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }

        // 搜索按钮
        binding.btnSearch.setOnClickListener {
            val kw = binding.etSearch.text.toString().trim()
            doSearch(kw)
        }

        binding.etSearch.setOnEditorActionListener { _, _, _ ->
            val kw = binding.etSearch.text.toString().trim()
            doSearch(kw)
            // Returning true consumes every editor action, so the keyboard's default handling does
            // not run.
            true
        }

        // 防抖搜索
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit drops the search that has not run yet and schedules a new one 200 ms
                // later, so quickly typing "abc" sends one request for "abc" instead of three.
                searchRunnable?.let { searchHandler.removeCallbacks(it) }
                val kw = s?.toString()?.trim() ?: ""
                searchRunnable = Runnable { doSearch(kw) }
                searchHandler.postDelayed(searchRunnable!!, 200)
            }
        })

        adapter = MentionUserAdapter()
        binding.lvUsers.layoutManager = LinearLayoutManager(this)
        binding.lvUsers.adapter = adapter
    }

    override fun initData() {
        binding.emptyView.visibility = View.GONE
        // The empty keyword is sent as is to load the first list.
        doSearch("")
    }

    private fun doSearch(kw: String) {
        // Only the latest keyword's results may fill the list.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // A request that fails, or is cancelled by a newer search, throws at the network call
            // before users is cleared, and the catch below discards it.
            try {
                val resp = ApiClient.getService(this@PostMentionActivity).searchMention(kw)
                // A missing data map, or a "list" value that is not a list, gives an empty result,
                // which clears the rows and shows emptyView.
                val data = resp.data ?: emptyMap()
                val list = data["list"] as? List<*> ?: emptyList<Any>()
                users.clear()
                for (item in list) {
                    // Entries that are not maps, or that lack a numeric uid or a nickname, are
                    // skipped. Numbers go through Number.toInt, so a uid parsed as 1024.0 becomes
                    // 1024. Other fields fall back to defaults, such as "#999999" for a missing
                    // title_color.
                    val m = item as? Map<*, *> ?: continue
                    val uid = (m["uid"] as? Number)?.toInt() ?: continue
                    val name = m["nickname"]?.toString() ?: continue
                    val avatar = m["avatar"]?.toString() ?: ""
                    val gender = (m["gender"] as? Number)?.toInt() ?: 0
                    val age = (m["age"] as? Number)?.toInt() ?: 0
                    val titleName = m["title_name"]?.toString() ?: ""
                    val titleColor = m["title_color"]?.toString() ?: "#999999"
                    users.add(MentionUser(uid, name, avatar, gender, age, titleName, titleColor))
                }
                adapter.notifyDataSetChanged()
                binding.emptyView.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
            } catch (_: Exception) {}
        }
    }

    /**
     * One parsed row. A gender of 2 is drawn as female, and any other value, including the default
     * 0, is drawn as male.
     */
    private class MentionUser(val uid: Int, val name: String, val avatar: String, val gender: Int, val age: Int, val titleName: String, val titleColor: String)

    /**
     * An inner class, so it reads the activity's users list and can call setResult and finish when
     * a row is tapped.
     */
    private inner class MentionUserAdapter : RecyclerView.Adapter<MentionUserAdapter.Holder>() {

        inner class Holder(val b: ItemMentionUserBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMentionUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = users.size

        override fun onBindViewHolder(h: Holder, pos: Int) {
            val u = users[pos]
            val b = h.b

            // 头像
            if (u.avatar.isNotEmpty()) {
                // Both views are set on every bind because a recycled holder keeps the visibility
                // of the row it last showed.
                b.ivAvatar.visibility = View.VISIBLE
                b.tvInitial.visibility = View.GONE
                Glide.with(b.root).load(u.avatar).circleCrop().into(b.ivAvatar)
            } else {
                b.ivAvatar.visibility = View.GONE
                b.tvInitial.visibility = View.VISIBLE
                // Without an avatar URL, the name's first character is shown instead, for example
                // "M" for "Mia".
                b.tvInitial.text = u.name.take(1)
            }

            // 昵称
            b.tvName.text = u.name

            // 在线点与性别标签
            if (u.gender == 2) {
                b.onlineDot.setBackgroundResource(R.drawable.bg_online_female)
                b.tvGender.setBackgroundResource(R.drawable.bg_tag_gender_female)
                // A missing age still appears as its default, for example "♀0".
                b.tvGender.text = "♀${u.age}"
            } else {
                b.onlineDot.setBackgroundResource(R.drawable.bg_online_male)
                b.tvGender.setBackgroundResource(R.drawable.bg_tag_gender_male)
                b.tvGender.text = "♂${u.age}"
            }
            b.tvGender.visibility = View.VISIBLE

            // 称号
            if (u.titleName.isNotEmpty()) {
                b.tvTitle.visibility = View.VISIBLE
                b.tvTitle.text = u.titleName
                try {
                    // parseColor throws on strings it cannot read, and the catch then falls back
                    // to the male tag drawable. The 8 dp radius is 24 px at density 3.0.
                    val color = Color.parseColor(u.titleColor)
                    val bg = GradientDrawable()
                    bg.cornerRadius = 8 * b.root.resources.displayMetrics.density
                    bg.setColor(color)
                    b.tvTitle.background = bg
                } catch (_: Exception) {
                    b.tvTitle.setBackgroundResource(R.drawable.bg_tag_gender_male)
                }
            } else {
                b.tvTitle.visibility = View.GONE
            }

            // 点击
            b.root.setOnClickListener {
                // The caller gets the Int uid under "uid" and the nickname under "name".
                setResult(RESULT_OK, Intent()
                    .putExtra("uid", u.uid)
                    .putExtra("name", u.name))
                finish()
            }
        }
    }
}
