package cn.jalrolix.app.ui

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.databinding.ActivityVerifyQuestionBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener

import kotlinx.coroutines.launch

/**
 * 安全问题验证：从用户已设置的问题中选一个作答（api/user/security/verifyQuestion）。
 * 验证通过后按 extra "returnTo" 继续，"change-password" → 修改密码页，然后关闭本页。
 */
class VerifyQuestionActivity : BaseActivity<ActivityVerifyQuestionBinding>() {

    /** The user's questions: the preset index the server checks against, and its text. */
    private data class Question(val index: Int, val text: String)

    private val questions = mutableListOf<Question>()
    private var selected = -1

    override fun inflateBinding() = ActivityVerifyQuestionBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.tvQuestion.setOnClickListener { pickQuestion() }
        binding.btnSubmit.setOnSingleClickListener { doVerify() }
    }

    override fun initData() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@VerifyQuestionActivity).getMyQuestions()
                if (resp.code == 1) {
                    val list = (resp.data?.get("list") as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    list.forEach { q ->
                        questions.add(Question((q["question_index"] as? Number)?.toInt() ?: 0, q["question"]?.toString() ?: ""))
                    }
                    if (questions.isEmpty()) {
                        Toast.makeText(this@VerifyQuestionActivity, "未设置安全问题", Toast.LENGTH_SHORT).show()
                    } else select(0)
                } else {
                    Toast.makeText(this@VerifyQuestionActivity, resp.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@VerifyQuestionActivity, "加载失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun select(i: Int) {
        selected = i
        binding.tvQuestion.text = questions[i].text
    }

    private fun pickQuestion() {
        if (questions.isEmpty()) { Toast.makeText(this, "问题列表为空", Toast.LENGTH_SHORT).show(); return }
        AlertDialog.Builder(this)
            .setItems(questions.map { it.text }.toTypedArray()) { _, which -> select(which) }
            .show()
    }

    private fun doVerify() {
        val answer = binding.etAnswer.text.toString()
        if (selected < 0) { Toast.makeText(this, "请选择问题", Toast.LENGTH_SHORT).show(); return }
        if (answer.isBlank()) { Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show(); return }
        lifecycleScope.launch {
            try {
                val body = mapOf("question_index" to questions[selected].index, "answer" to answer)
                val resp = ApiClient.getService(this@VerifyQuestionActivity).verifySecurityQuestion(body)
                if (resp.code == 1) {
                    Toast.makeText(this@VerifyQuestionActivity, "验证通过", Toast.LENGTH_SHORT).show()
                    if (intent.getStringExtra("returnTo") == "change-password") {
                        startActivity(Intent(this@VerifyQuestionActivity, ChangePasswordActivity::class.java))
                    }
                    finish()
                } else {
                    Toast.makeText(this@VerifyQuestionActivity, resp.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@VerifyQuestionActivity, "验证失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
