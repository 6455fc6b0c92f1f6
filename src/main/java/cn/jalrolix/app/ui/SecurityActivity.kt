/*
 * Wires each account and security row to its screen or action, and on load fills two status labels
 * from the server. initData runs in one coroutine, does nothing when no token is stored, and then
 * makes two separate requests. Each request has its own catch, so a failure in the first still
 * lets the second run. The change-password row first asks the server which verification method
 * applies and routes to the matching screen. Logout calls the server first and clears the local
 * token only when the response code is 1.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivitySecurityBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper

import kotlinx.coroutines.launch

/**
 * 账号与安全主页：安全问题状态摘要 + 二级入口。
 *
 * 1. 加载 GET api/user/security/myQuestions → 安全问题状态（已设置/未设置）
 * 2. 加载 GET api/user/logout/status → 注销申请状态
 * 3. 按钮"退出登录" → logoutUser + 清本地 token + 跳 LoginActivity
 * 4. 按钮"切换账号" → SwitchAccountActivity
 * 5. 按钮"注销申请" → LogoutActivity
 */
class SecurityActivity : BaseActivity<ActivitySecurityBinding>() {

    override fun inflateBinding() = ActivitySecurityBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "账号与安全"
        binding.btnBack.setOnClickListener { finish() }

        binding.rowChangePwd.setOnClickListener {
            // lifecycleScope cancels this request if the activity is destroyed before the server
            // answers.
            lifecycleScope.launch {
                try {
                    val res = ApiClient.getService(this@SecurityActivity).genericGet("api/user/changePwdVerifyMethod")
                    val data = res.data
                    // A missing or non-string method becomes "none", which takes the else branch
                    // to ChangePasswordActivity.
                    val method = data?.get("method") as? String ?: "none"
                    if (method == "question") {
                        startActivity(
                            Intent(this@SecurityActivity, VerifyQuestionActivity::class.java)
                                .putExtra("returnTo", "change-password"),
                        )
                    } else {
                        startActivity(Intent(this@SecurityActivity, ChangePasswordActivity::class.java))
                    }
                } catch (_: Exception) {
                    // Any exception, a network failure included, still opens the change-password
                    // screen, so tapping the row always leads somewhere.
                    startActivity(Intent(this@SecurityActivity, ChangePasswordActivity::class.java))
                }
            }
        }
        binding.rowQuestions.setOnClickListener {
            startActivity(Intent(this, SecurityQuestionsActivity::class.java))
        }
        binding.rowDevices.setOnClickListener {
            startActivity(Intent(this, SecurityDevicesActivity::class.java))
        }
        binding.rowAppeal.setOnClickListener {
            startActivity(Intent(this, AppealActivity::class.java))
        }
        binding.rowLogout.setOnClickListener { doLogout() }
        binding.rowSwitch.setOnClickListener {
            startActivity(Intent(this, SwitchAccountActivity::class.java))
        }
        binding.rowLogoutApply.setOnClickListener {
            startActivity(Intent(this, LogoutActivity::class.java))
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            val token = TokenManager(this@SecurityActivity).getToken()
            // With an empty token neither request is made and both labels keep their layout
            // defaults.
            if (token.isEmpty()) return@launch

            // 1. 安全问题状态
            try {
                val service = ApiClient.getService(this@SecurityActivity)
                val res = service.genericGet("api/user/security/myQuestions")
                val data = res.data
                if (res.code == 1 && data != null) {
                    // The list is read from the "list" key, or from data itself when that key is
                    // absent. If the value is not a List, the cast gives null and the label shows
                    // 未设置. For example {"list": []} gives 未设置 and {"list": [q]} gives 已设置.
                    val list = (data["list"] ?: data) as? List<*>
                    binding.tvQuestionStatus.text = if (!list.isNullOrEmpty()) "已设置" else "未设置"
                }
            } catch (_: Exception) { /* 维持默认 */ }

            // 2. 注销申请状态
            try {
                val service = ApiClient.getService(this@SecurityActivity)
                val res = service.genericGet("api/user/logout/status")
                val data = res.data
                if (res.code == 1 && data != null) {
                    // Reading through Number accepts both integer and floating JSON values, so 2.0
                    // becomes 2. A missing or non-numeric value counts as 0.
                    val status = (data["status"] as? Number)?.toInt() ?: 0
                    val applyTime = data["apply_time"] as? String
                    // A zero or missing status leaves tvLogoutStatus as laid out. 2 is under
                    // review, and any other value is the cooling-off period (as LogoutActivity).
                    if (status != 0) {
                        binding.tvLogoutStatus.visibility = View.VISIBLE
                        binding.tvLogoutStatus.text = when (status) {
                            2 -> "注销审核中"
                            else -> "冷静期"
                        }
                    }
                }
            } catch (_: Exception) { /* 维持默认 */ }
        }
    }

    /**
     * 退出登录：调接口 + 清本地 token + 跳 LoginActivity。
     */
    private fun doLogout() {
        lifecycleScope.launch {
            try {
                val res = ApiClient.getService(this@SecurityActivity).logoutUser()
                // On a non-1 code the token is kept and the user stays on this screen, with the
                // code shown in the toast.
                if (res.code != 1) {
                    Toast.makeText(this@SecurityActivity, "退出失败（${res.code}）", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // 清本地 token
                TokenManager(this@SecurityActivity).clear()
                Toast.makeText(this@SecurityActivity, "已退出登录", Toast.LENGTH_SHORT).show()
                // 跳 LoginActivity
                startActivity(Intent(this@SecurityActivity, LoginActivity::class.java))
                // Finishing removes this screen from the back stack, so Back from the login screen
                // cannot return to it.
                finish()
            } catch (e: Exception) {
                // On an exception the token is not cleared, so the local session stays as it was.
                Toast.makeText(this@SecurityActivity, "退出失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
