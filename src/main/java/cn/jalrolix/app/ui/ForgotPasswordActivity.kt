/*
 * Runs a password reset as four panels in one screen: look up the account's security questions,
 * pick one and answer it, set a new password, then a success panel that links to login. Only steps
 * one and three call the server, and step two only checks that an answer was typed. The fetched
 * question list and the chosen index are kept in fields, so the index sent in step three is a
 * position in the list from step one. showStep switches the visible panel, and the back buttons
 * reuse it without clearing what was typed.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityForgotPasswordBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch

class ForgotPasswordActivity : BaseActivity<ActivityForgotPasswordBinding>() {
    private var step = 1
    /**
     * Position in questionNames that is sent as question_index. Every successful lookup resets it
     * to 0, and only pickQuestion changes it otherwise.
     */
    private var questionIndex = 0
    private val questionNames = mutableListOf<String>()

    override fun inflateBinding() = ActivityForgotPasswordBinding.inflate(layoutInflater)
    override fun initView() {
        binding.tvTitle.text = "找回密码"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnNext1.setOnClickListener { step1() }
        binding.etQuestion2.setOnClickListener { pickQuestion() }
        binding.btnPrev2.setOnClickListener { showStep(1) }
        binding.btnNext2.setOnClickListener { step2() }
        binding.btnPrev3.setOnClickListener { showStep(2) }
        binding.btnReset.setOnClickListener { step3() }
        // The success panel's button opens login and finishes this screen, so pressing back does
        // not return to the reset flow.
        binding.btnGoLogin.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)); finish() }
    }

    /** 第一步: 按账号查询安全问题列表，供第二步选用 */
    private fun step1() {
        val username = binding.etUsername.text.toString().trim()
        if (username.isEmpty()) { Toast.makeText(this, "请输入账号ID", Toast.LENGTH_SHORT).show(); return }
        lifecycleScope.launch {
            try {
                val r = ApiClient.getService(this@ForgotPasswordActivity).getForgotQuestions(mapOf("username" to username))
                if (r.code == 1 && r.data != null) {
                    // 问题列表可能位于 data.list，也可能 data 本身就是列表
                    val list = (r.data["list"] as? List<*>) ?: (r.data as? List<*>)
                    // Null items are dropped and the rest are kept as strings. Clearing first
                    // stops a repeated lookup from adding to the old list.
                    questionNames.clear(); list?.forEach { item -> item?.toString()?.let { questionNames.add(it) } }
                    binding.tvAccount2.text = "账号：$username"
                    binding.tvAccount3.text = "账号：$username"
                    // An account with no questions stays on step one, although the account labels
                    // above were already updated.
                    if (questionNames.isEmpty()) {
                        Toast.makeText(this@ForgotPasswordActivity, "该账号未设置安全问题", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    // Preselects the first question, also after a later one was picked before.
                    questionIndex = 0; binding.etQuestion2.setText(questionNames[0])
                    showStep(2)
                } else Toast.makeText(this@ForgotPasswordActivity, r.msg.ifEmpty { "查询失败（${r.code}）" }, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Network or parsing exceptions end up here, and the user stays on step one.
                Toast.makeText(this@ForgotPasswordActivity, "查询失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun pickQuestion() {
        // The dialog lists the current questionNames, and the tapped position becomes
        // questionIndex; for example, tapping the second entry sends question_index 1.
        AlertDialog.Builder(this).setItems(questionNames.toTypedArray()) { _, i ->
            questionIndex = i; binding.etQuestion2.setText(questionNames[i])
        }.show()
    }

    /** 第二步: 校验答案非空，进入第三步 */
    private fun step2() {
        val ans = binding.etAnswer2.text
        // Only emptiness is checked here, because the answer is not verified until the request in
        // step three.
        if (ans.isNullOrEmpty()) { Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show(); return }
        showStep(3)
    }

    /** 第三步: 校验新密码后提交账号、问题序号、答案与新密码 */
    private fun step3() {
        val p1 = binding.etNewPwd.text.toString(); val p2 = binding.etConfirmPwd.text.toString()
        // Length is checked before equality, so a 6-character password typed the same way twice
        // still reports the length rule.
        if (p1.length < 8) { Toast.makeText(this, "新密码至少 8 位", Toast.LENGTH_SHORT).show(); return }
        if (p1 != p2) { Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show(); return }
        // The username is read again from step one's field, which is hidden but still holds the
        // value that was queried.
        val username = binding.etUsername.text.toString().trim()
        lifecycleScope.launch {
            try {
                val r = ApiClient.getService(this@ForgotPasswordActivity).forgotResetPassword(mapOf(
                    "username" to username,
                    "question_index" to questionIndex,
                    "answer" to binding.etAnswer2.text.toString(),
                    "new_password" to p1
                ))
                // Only code 1 moves to the success panel; any other code shows the server message
                // or, if that is empty, the code.
                if (r.code == 1) showStep(4)
                else Toast.makeText(this@ForgotPasswordActivity, r.msg.ifEmpty { "重置失败（${r.code}）" }, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@ForgotPasswordActivity, "重置失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showStep(s: Int) {
        step = s
        binding.step1.visibility = if (s == 1) View.VISIBLE else View.GONE
        binding.step2.visibility = if (s == 2) View.VISIBLE else View.GONE
        binding.step3.visibility = if (s == 3) View.VISIBLE else View.GONE
        binding.step4.visibility = if (s == 4) View.VISIBLE else View.GONE
        // Step 4 hides the counter, while steps 1 to 3 show "step s of 3"; for example,
        // showStep(2) shows that text and hides the other three panels.
        binding.tvStep.visibility = if (s == 4) View.GONE else View.VISIBLE
        if (s in 1..3) binding.tvStep.text = "第 $s 步 / 共 3 步"
    }
}
