/*
 * Shows a title and a one-level text dump of data fetched from a path given in the launching
 * intent. initView reads the extras. loadData runs the request in lifecycleScope, then writes
 * formatJson's output to tvResult, or shows a toast with the mapped error message on failure.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityGenericBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch

/**
 * 通用数据展示页
 */
class GenericDataActivity : BaseActivity<ActivityGenericBinding>() {

    override fun inflateBinding(): ActivityGenericBinding {
        return ActivityGenericBinding.inflate(layoutInflater)
    }

    override fun initView() {
        val title = intent.getStringExtra("title") ?: "页面"
        // A missing path falls back to "", so the check below skips the request and tvResult keeps
        // whatever the layout sets.
        val apiPath = intent.getStringExtra("apiPath") ?: ""

        binding.tvTitle.text = title
        binding.btnBack.setOnClickListener { finish() }

        if (apiPath.isNotEmpty()) {
            loadData(apiPath)
        }
    }

    private fun loadData(path: String) {
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@GenericDataActivity)
                val resp = api.genericGet(path)
                binding.tvResult.text = formatJson(resp.data)
            } catch (e: Exception) {
                Toast.makeText(this@GenericDataActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Emits one "key: value" line per top-level entry without recursing. For example
     * {"a":1,"b":[1,2]} gives "a: 1\nb: [2 项]\n", and a nested map shows only as "{...}".
     */
    private fun formatJson(data: Map<String, Any?>?): String {
        if (data == null) return "无数据"
        val sb = StringBuilder()
        for ((k, v) in data) {
            sb.append("$k: ")
            when (v) {
                is Map<*, *> -> sb.append("{...}")
                is List<*> -> sb.append("[${v.size} 项]")
                else -> sb.append(v?.toString() ?: "null")
            }
            sb.append("\n")
        }
        return sb.toString()
    }
}
