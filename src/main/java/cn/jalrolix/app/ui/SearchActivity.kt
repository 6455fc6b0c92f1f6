/*
 * Searches posts by title on the client side. initView wires the back and search buttons. doSearch
 * checks the keyword, fetches page 1 of the post list in a lifecycle-bound coroutine, keeps posts
 * whose title contains the keyword ignoring case, and writes them as bullet lines into tvResult.
 * Any exception shows a toast instead.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivitySearchBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch

class SearchActivity : BaseActivity<ActivitySearchBinding>() {
    override fun inflateBinding() = ActivitySearchBinding.inflate(layoutInflater)
    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener { doSearch() }
    }

    private fun doSearch() {
        // Input is trimmed, so whitespace-only input is rejected as empty.
        val keyword = binding.etKeyword.text.toString().trim()
        if (keyword.isEmpty()) {
            Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show(); return
        }
        lifecycleScope.launch {
            // Loads the first page and filters titles locally
            try {
                val s = ApiClient.getService(this@SearchActivity)
                val res = s.getPostList(1)
                // The response is read as untyped data; if "posts" is missing or not a list, the
                // empty list leads to the not-found message.
                val allPosts = (res.data?.get("posts") as? List<*>) ?: emptyList<Any>()
                val filtered = allPosts.filter { p ->
                    val title = ((p as? Map<*,*>)?.get("title") as? String) ?: ""
                    title.contains(keyword, true)
                }
                // Only posts on the first page can match; for example, the keyword "kot" matches a
                // post titled "Kotlin tips".
                binding.tvResult.text = if (filtered.isEmpty()) "没有找到相关帖子" else
                    filtered.joinToString("\n") { (it as? Map<*,*>)?.let { m -> "· ${m["title"]}" } ?: "" }
            } catch (e: Exception) {
                // ErrorMapper turns the exception into the text appended to the toast.
                Toast.makeText(this@SearchActivity, "搜索失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
