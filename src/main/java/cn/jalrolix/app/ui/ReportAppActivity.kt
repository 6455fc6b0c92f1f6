/*
 * Lets the user pick one complaint category for an app and submits its short code, together with
 * the app id, through reportApp. buildTypes turns each pair in types into a tappable row followed
 * by a thin separator. Tapping a row stores its code in selectedType and recolors the rows so only
 * the chosen one is highlighted. submit refuses to send until a category is picked, then launches
 * the request in lifecycleScope and closes the screen when the response code is 1.
 */
package cn.jalrolix.app.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityReportAppBinding
import cn.jalrolix.app.net.ApiClient
import kotlinx.coroutines.launch

class ReportAppActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReportAppBinding

    /**
     * In each pair, the first string is the label shown on the row and the second is the code
     * stored in selectedType and sent as the reason.
     */
    private val types = listOf(
        "涉政敏感" to "涉政",
        "色情低俗" to "色情",
        "内容不实" to "不实",
        "引战互撕" to "引战",
        "危害未成年" to "未成年",
        "其他" to "其他"
    )

    private var selectedType = ""
    private var appId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportAppBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appId = intent.getIntExtra("app_id", 0)
        binding.tvAppName.text = intent.getStringExtra("app_name") ?: ""
        binding.btnBack.setOnClickListener { finish() }

        buildTypes()

        binding.btnSubmit.setOnClickListener { submit() }
    }

    private fun buildTypes() {
        // Each row is followed by a separator, so llTypes ends up with twice as many children as
        // types has entries.
        types.forEach { (name, code) ->
            val tv = TextView(this).apply {
                text = name
                textSize = 15f
                setTextColor(getColor(cn.jalrolix.app.R.color.text))
                setPadding(48, 40, 48, 40)
                setBackgroundResource(android.R.color.transparent)
                setOnClickListener {
                    selectedType = code
                    childrenReset()
                    // This runs after childrenReset has restored every row's default color. In the
                    // reverse order, the reset would wipe out the new highlight.
                    setTextColor(getColor(cn.jalrolix.app.R.color.primary))
                }
            }
            binding.llTypes.addView(tv)
            // Add separator
            val sep = View(this).apply {
                // Separators are plain Views, so the TextView cast in childrenReset skips them and
                // leaves their color alone.
                setBackgroundColor(0xFFEEEEEE.toInt())
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1
                )
            }
            binding.llTypes.addView(sep)
        }
    }

    // Restore the default color on every type option
    private fun childrenReset() {
        (0 until binding.llTypes.childCount).forEach { i ->
            (binding.llTypes.getChildAt(i) as? TextView)?.setTextColor(
                getColor(cn.jalrolix.app.R.color.text)
            )
        }
    }

    private fun submit() {
        if (selectedType.isEmpty()) {
            Toast.makeText(this, "请选择投诉类型", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@ReportAppActivity)
                val resp = service.reportApp(mapOf(
                    "app_id" to appId.toString(),
                    "reason" to selectedType
                ))
                if (resp.code == 1) {
                    Toast.makeText(this@ReportAppActivity, "已提交，感谢反馈", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ReportAppActivity, "提交失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
