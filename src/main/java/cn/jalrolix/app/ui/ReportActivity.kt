/*
 * Collects a free-text report reason for a target described by intent extras and sends it to the
 * server through reportUser. initView copies the extras into the fields once, then wires up the
 * character counter and the buttons. handleSubmit validates the reason, optionally wraps it with
 * image details, locks the button and launches the request. resetSubmit unlocks the button after a
 * rejected or failed request. The submitting flag and the button state are shared by handleSubmit
 * and resetSubmit, so every failure path must call resetSubmit or the button stays disabled.
 */
package cn.jalrolix.app.ui

import android.text.Editable
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityReportBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.launch

class ReportActivity : BaseActivity<ActivityReportBinding>() {

    private var targetType = ""
    /**
     * Defaults to 0 when the extra is absent, and that 0 is sent to the server unchanged.
     */
    private var targetId = 0
    private var reportType = ""
    private var submitting = false
    private var sourceType = ""
    private var imageUrl = ""

    override fun inflateBinding() = ActivityReportBinding.inflate(layoutInflater)

    override fun initView() {
        targetType = intent.getStringExtra("type").orEmpty()
        targetId = intent.getIntExtra("targetId", 0)
        reportType = intent.getStringExtra("reportType").orEmpty()
        sourceType = intent.getStringExtra("sourceType").orEmpty()
        imageUrl = intent.getStringExtra("imageUrl").orEmpty()
        val typeLabel = intent.getStringExtra("typeLabel").orEmpty()
        binding.tvTypeLabel.text = "举报类型：$typeLabel"

        binding.btnBack.setOnSingleClickListener { finish() }

        // 字数计数
        binding.etReason.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length after each edit, for example 12 characters gives
                // "12/500". The 500 is only displayed; nothing in this file rejects longer text.
                binding.tvCount.text = "${s?.length ?: 0}/500"
            }
        })

        binding.btnSubmit.setOnSingleClickListener { handleSubmit() }
    }

    private fun handleSubmit() {
        // Ignores further taps while a request is in flight. The flag is set before launch and is
        // cleared only by resetSubmit.
        if (submitting) return
        var reason = binding.etReason.text.toString().trim()
        if (reason.isEmpty()) { Toast.makeText(this, "请输入举报理由", Toast.LENGTH_SHORT).show(); return }

        if (imageUrl.isNotEmpty()) {
            // If sourceType is empty, targetType is used instead. For example, with sourceType
            // empty and targetType "post", the reason becomes four lines: the image marker, the
            // module label, the image URL, and then the typed reason.
            val moduleLabel = if (sourceType.isEmpty()) targetType else sourceType
            reason = "[图片举报]\n所属类型：$moduleLabel\n图片地址：$imageUrl\n举报理由：$reason"
        }

        submitting = true
        binding.btnSubmit.text = "提交中..."
        binding.btnSubmit.alpha = 0.6f
        binding.btnSubmit.isEnabled = false

        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@ReportActivity).reportUser(
                    mapOf("type" to targetType, "target_id" to targetId,
                        "report_type" to reportType, "reason" to reason)
                )
                if (resp.code == 1) {
                    Toast.makeText(this@ReportActivity, "举报成功，我们会尽快处理", Toast.LENGTH_SHORT).show()
                    // On success the flag stays set and the button stays disabled, so nothing can
                    // be resubmitted during the one-second delay before finish.
                    binding.btnSubmit.postDelayed({ finish() }, 1000)
                    return@launch
                }
                Toast.makeText(this@ReportActivity, resp.msg.ifEmpty { "举报失败" }, Toast.LENGTH_SHORT).show()
                resetSubmit()
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so that leaving the screen cancels the coroutine normally instead of
                // showing a failure toast and resetting the button.
                throw e
            } catch (e: Exception) {
                android.util.Log.e("Report", "举报提交失败 type=$targetType targetId=$targetId reportType=$reportType", e)
                Toast.makeText(this@ReportActivity, "举报失败：${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                resetSubmit()
            }
        }
    }

    private fun resetSubmit() {
        submitting = false
        binding.btnSubmit.text = "提交举报"
        binding.btnSubmit.alpha = 1f
        binding.btnSubmit.isEnabled = true
    }
}
