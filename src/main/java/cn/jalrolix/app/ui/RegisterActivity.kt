/*
 * Handles email-based registration in two steps: requesting a verification code for the typed
 * address, then submitting email, password and code together. Each step reads the input fields at
 * the moment it is tapped and runs its call in a coroutine tied to the activity lifecycle. A
 * response code of 1 means success, other codes show the server's message, and exceptions are
 * turned into user text by ErrorMapper.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.databinding.ActivityRegisterBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import kotlinx.coroutines.launch

class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {

    override fun inflateBinding() = ActivityRegisterBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnClickListener { finish() }
        binding.btnSendCode.setOnClickListener { sendCode() }
        binding.btnRegister.setOnClickListener { doRegister() }
    }

    private fun sendCode() {
        val email = binding.etEmail.text.toString().trim()
        // This check only looks for an "@", so an input such as "a@" passes and is sent to the
        // server.
        if (!email.contains("@")) {
            Toast.makeText(this, "请输入正确邮箱", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@RegisterActivity)
                val r = api.sendRegisterEmailCode(email)
                // On failure the server's msg is shown unchanged, with no fallback text.
                Toast.makeText(this@RegisterActivity, if (r.code == 1) "验证码已发送" else r.msg, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@RegisterActivity, "发送失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun doRegister() {
        val email = binding.etEmail.text.toString().trim()
        // The password is not trimmed, so leading and trailing spaces count toward the
        // six-character minimum.
        val pwd = binding.etPassword.text.toString()
        val code = binding.etCode.text.toString().trim()
        // Here the email only has to be non-empty; the "@" check applies only when sending the
        // code.
        if (email.isEmpty() || pwd.length < 6 || code.isEmpty()) {
            Toast.makeText(this, "请填完整，密码至少6位", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@RegisterActivity)
                val r = api.register(email, pwd, code)
                if (r.code == 1) {
                    Toast.makeText(this@RegisterActivity, "注册成功，请登录", Toast.LENGTH_SHORT).show()
                    // Closing the screen returns the user to whichever screen opened it, where
                    // they can log in.
                    finish()
                } else {
                    Toast.makeText(this@RegisterActivity, r.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@RegisterActivity, "注册失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
