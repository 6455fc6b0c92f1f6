/*
 * Lets the user change their password through BaseActivity's hooks: inflateBinding supplies the
 * layout, initView wires the buttons, and initData asks the server which verification is required.
 * When the server answers "email", the code box is shown, and that visibility later decides
 * whether doSubmit sends the typed code. Submission validates the fields locally before posting
 * and closes the screen only on success.
 */
package cn.jalrolix.app.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityChangePasswordBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.launch

class ChangePasswordActivity : BaseActivity<ActivityChangePasswordBinding>() {

    override fun inflateBinding() = ActivityChangePasswordBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "修改密码"
        binding.btnBack.setOnSingleClickListener { finish() }
        binding.btnSubmit.setOnSingleClickListener { doSubmit() }
        binding.btnSendCode.setOnSingleClickListener { sendCode() }
    }

    override fun initData() {
        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@ChangePasswordActivity)
                val resp = service.getChangePwdVerifyMethod()
                if (resp.code == 1) {
                    val data = resp.data
                    // Only an "email" method changes the UI. Any other value, a non-1 code or a
                    // swallowed exception leaves the code box's visibility untouched.
                    val method = data?.get("method") as? String
                    if (method == "email") {
                        binding.codeBox.visibility = View.VISIBLE
                        binding.tvCodeTip.text = "账号存在安全风险，需通过绑定邮箱验证"
                    }
                }
            } catch (_: Exception) { }
        }
    }

    private fun sendCode() {
        lifecycleScope.launch {
            // The button stays disabled until the request ends. The finally block re-enables it
            // whether the call succeeds or throws, which blocks repeat sends while one is in
            // flight.
            binding.btnSendCode.isEnabled = false
            try {
                val service = ApiClient.getService(this@ChangePasswordActivity)
                val resp = service.sendChangePwdEmailCode()
                // A failure with a blank server message shows the code instead, for example code 3
                // gives "发送失败（3）".
                val msg = if (resp.code == 1) "验证码已发送" else resp.msg.ifEmpty { "发送失败（${resp.code}）" }
                Toast.makeText(this@ChangePasswordActivity, msg, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@ChangePasswordActivity, "发送失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            } finally { binding.btnSendCode.isEnabled = true }
        }
    }

    private fun doSubmit() {
        val old = binding.etOld.text.toString()
        val newPwd = binding.etNew.text.toString()
        val confirm = binding.etConfirm.text.toString()
        // Checks run in order and stop at the first failure: blank fields, then a mismatch, then
        // length. So "abc" typed into both new-password fields is rejected as too short.
        if (old.isEmpty() || newPwd.isEmpty() || confirm.isEmpty()) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show()
            return
        }
        if (newPwd != confirm) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        if (newPwd.length < 8) {
            Toast.makeText(this, "新密码至少 8 位", Toast.LENGTH_SHORT).show()
            return
        }
        // The email code is read only when the code box is visible; otherwise an empty code is
        // sent.
        val emailCode = if (binding.codeBox.visibility == View.VISIBLE) binding.etCode.text.toString() else ""

        lifecycleScope.launch {
            try {
                val service = ApiClient.getService(this@ChangePasswordActivity)
                // The security-question fields are always sent as "-1" with an empty answer; only
                // the passwords and the email code vary.
                val body = mapOf(
                    "old_password" to old,
                    "new_password" to newPwd,
                    "question_index" to "-1",
                    "answer" to "",
                    "email_code" to emailCode,
                )
                val resp = service.changePassword(body)
                // Only code 1 closes the screen. Other codes keep the form filled so the user can
                // retry.
                if (resp.code == 1) {
                    Toast.makeText(this@ChangePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@ChangePasswordActivity, resp.msg.ifEmpty { "修改失败（${resp.code}）" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are turned into toast text by ErrorMapper.
                Toast.makeText(this@ChangePasswordActivity, "修改失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
