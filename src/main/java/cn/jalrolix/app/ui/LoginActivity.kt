/*
 * Checks a username and password on the device, then sends them to the login call of the service
 * that ApiClient returns. The login button leads to doLogin, and the other two buttons open the
 * registration and password-recovery screens. If the response succeeds and carries both a token
 * and a user map, TokenManager stores the token and the user as JSON, and the activity returns
 * RESULT_OK and closes. Any other outcome shows a toast and turns the button back on.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityLoginBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.setOnSingleClickListener
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    private lateinit var tokenManager: TokenManager

    override fun inflateBinding() = ActivityLoginBinding.inflate(layoutInflater)
    override fun initView() {
        // tokenManager is lateinit and set here, so doLogin depends on initView having run first.
        tokenManager = TokenManager(this)

        binding.btnLogin.setOnSingleClickListener {
            doLogin()
        }
        binding.btnGoRegister.setOnSingleClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        binding.btnForgot.setOnSingleClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
    }

    fun onBackClick(v: android.view.View) {
        finish()
    }

    private fun doLogin() {
        val username = binding.etUsername.text.toString().trim()
        // The password is trimmed too, so leading and trailing spaces are dropped both for the
        // length check and for the request.
        val password = binding.etPassword.text.toString().trim()

        if (username.isEmpty()) {
            binding.etUsername.error = "请输入账号"
            binding.etUsername.requestFocus()
            return
        }
        if (password.isEmpty()) {
            binding.etPassword.error = "请输入密码"
            binding.etPassword.requestFocus()
            return
        }
        // The length is counted after trimming, so "  abc12 " counts as 5 and is rejected.
        if (password.length < 6) {
            binding.etPassword.error = "密码至少 6 位"
            binding.etPassword.requestFocus()
            return
        }
        binding.etUsername.error = null
        binding.etPassword.error = null

        // Turning the button off blocks a second request while this one is running, and the
        // finally block turns it back on.
        binding.btnLogin.isEnabled = false
        binding.btnLogin.text = "登录中..."

        lifecycleScope.launch {
            try {
                val api = ApiClient.getService(this@LoginActivity)
                val resp = api.login(mapOf("username" to username, "password" to password))
                // Any code other than 1, or null data, shows the server msg, or a default text if
                // msg is empty.
                if (resp.code == 1 && resp.data != null) {
                    val data = resp.data
                    val token = data["token"] as? String
                    @Suppress("UNCHECKED_CAST")
                    val userMap = data["user"] as? Map<String, Any>

                    // A missing or empty token, or a user entry that is not a map, stores nothing
                    // and keeps the screen open.
                    if (!token.isNullOrEmpty() && userMap != null) {
                        tokenManager.saveToken(token)
                        tokenManager.saveUserJson(JSONObject(userMap).toString())

                        Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Toast.makeText(this@LoginActivity, "登录响应缺少 token 或用户信息", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@LoginActivity, resp.msg.ifEmpty { "登录失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are turned into readable text by ErrorMapper.
                Toast.makeText(this@LoginActivity, "网络错误: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            } finally {
                // This runs on every path, including after finish().
                binding.btnLogin.isEnabled = true
                binding.btnLogin.text = "登录"
            }
        }
    }
}
