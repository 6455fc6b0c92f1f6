/*
 * Shows the signed-in user's name, point balance and avatar, all read from the locally stored user
 * JSON, and has a button that opens the point log screen. inflateBinding, initView and initData
 * override hooks of BaseActivity.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityPointHelpBinding

import com.bumptech.glide.Glide

import org.json.JSONObject

import kotlinx.coroutines.launch

/**
 * 乐币说明页
 */
class PointHelpActivity : BaseActivity<ActivityPointHelpBinding>() {

    override fun inflateBinding(): ActivityPointHelpBinding =
        ActivityPointHelpBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvTitle.text = "乐币"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnLog.setOnClickListener {
            startActivity(Intent(this, PointLogActivity::class.java))
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            val userJson = TokenManager(this@PointHelpActivity).getUserJson()
            // Each field is parsed on its own, so null or malformed JSON falls back to that
            // field's default instead of throwing.
            val nickname = try { JSONObject(userJson).optString("nickname", "") } catch (e: Exception) { "" }
            val username = try { JSONObject(userJson).optString("username", "") } catch (e: Exception) { "" }
            val avatar = try { JSONObject(userJson).optString("avatar", "") } catch (e: Exception) { "" }
            val point = try {
                // optString returns a numeric point value as text, so a stored 120 is shown as
                // "120".
                JSONObject(userJson).optString("point", "0")
            } catch (e: Exception) { "0" }

            // The nickname is used first. An empty nickname falls back to the username, and if
            // both are empty the generic label is shown.
            binding.tvName.text = if (nickname.isNotEmpty()) nickname else username.ifEmpty { "用户" }
            binding.tvIntegral.text = point.ifEmpty { "0" }

            if (avatar.isEmpty()) {
                binding.ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
            } else {
                // Values that start with "http" are used unchanged, and any other value goes
                // through PostAdapter.toImageUrl first.
                val url = if (avatar.startsWith("http")) avatar else PostAdapter.toImageUrl(avatar)
                // Because the load is bound to this activity through Glide.with, it stops when the
                // activity is destroyed.
                Glide.with(this@PointHelpActivity)
                    .load(url)
                    .centerCrop()
                    .into(binding.ivAvatar)
            }
        }
    }
}
