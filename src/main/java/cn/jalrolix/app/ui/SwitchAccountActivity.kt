/*
 * Shows the stored account on a switch-account screen and opens the login screen to add another
 * one. initView wires the title and buttons, while initData reads the stored user JSON in a
 * coroutine and fills the nickname, ID and avatar views, with placeholders for anything missing.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivitySwitchAccountBinding
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.json.JSONObject

class SwitchAccountActivity : BaseActivity<ActivitySwitchAccountBinding>() {

    override fun inflateBinding() = ActivitySwitchAccountBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "切换账号"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnAdd.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            val json = TokenManager(this@SwitchAccountActivity).getUserJson()
            // Each field is parsed on its own inside runCatching, so a null or malformed JSON
            // string gives empty strings instead of an exception, and a missing key gives an empty
            // string through optString.
            val nickname = runCatching { JSONObject(json).optString("nickname", "") }.getOrDefault("")
            val username = runCatching { JSONObject(json).optString("username", "") }.getOrDefault("")
            val avatar = runCatching { JSONObject(json).optString("avatar", "") }.getOrDefault("")
            binding.tvNickname.text = nickname.ifEmpty { "用户" }
            binding.tvUid.text = "ID：${username.ifEmpty { "" }}"
            if (avatar.isEmpty()) {
                binding.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
            } else {
                // Avatar values that already start with http are loaded as they are, and any other
                // value is first passed through PostAdapter.toImageUrl.
                val url = if (avatar.startsWith("http")) avatar else PostAdapter.toImageUrl(avatar)
                Glide.with(this@SwitchAccountActivity).load(url).centerCrop().into(binding.ivAvatar)
            }
        }
    }
}
