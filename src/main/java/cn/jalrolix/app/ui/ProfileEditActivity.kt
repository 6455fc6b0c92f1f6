/*
 * Backs a screen where the signed-in user edits nickname, signature, age, gender, hometown,
 * school, tags and a photo wall. Shared state lives in the activity's fields. ProfileFormDelegate
 * and ProfilePhotoDelegate read and change that state and draw it, and the photo section is built
 * from inside the form render. initData reads the cached user JSON for the uid, then starts three
 * independent network loads, each of which refreshes the form when it returns. onSave validates
 * the input, checks the nickname for duplicates only if it changed, posts the profile and closes
 * the screen on success.
 */
package cn.jalrolix.app.ui

import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityProfileEditBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.UploadUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * 编辑个人资料（昵称 + 个性签名 + 标签 + 表单 + 照片墙）
 */
class ProfileEditActivity : BaseActivity<ActivityProfileEditBinding>() {

    // 照片区与表单区委托
    private lateinit var photoDelegate: ProfilePhotoDelegate
    private lateinit var formDelegate: ProfileFormDelegate

    override fun inflateBinding() = ActivityProfileEditBinding.inflate(layoutInflater)

    private var uid = 0
    internal var username = ""
    internal var nickname = ""
    /**
     * Reset to the server value in loadProfile, so onSave compares against the last loaded
     * nickname and not against a local edit.
     */
    private var originalNickname = "" // 记录原始昵称用于判断是否改了
    internal var nicknamePending = false // 是否有待审核的昵称修改
    internal var signature = ""
    internal var age = ""
    internal var gender = 1
    internal var hometown = ""
    internal var school = ""
    private var customTag = ""
    internal val tags = mutableListOf<String>()
    internal val photos = mutableListOf<Map<String, Any>>()

    private var saving = false

    internal var background = ""

    // 图片选择器（用户从相册选图后上传）
    private val pickImage = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri == null) return@registerForActivityResult
        // Caps the wall at 8 photos; once full, a chosen image is silently ignored.
        if (photos.size >= 8) return@registerForActivityResult
        lifecycleScope.launch {
            val url = UploadUtil.upload(this@ProfileEditActivity, uri)
            if (url == null) {
                Toast.makeText(this@ProfileEditActivity, "照片上传失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // An upload only succeeds once both steps pass: the file upload yields a URL, then
            // saveUserPhoto records it. A failure at either step shows a toast and stops.
            val res = try { ApiClient.getService(this@ProfileEditActivity).saveUserPhoto(mapOf("url" to url)) } catch (e: Exception) {
                Toast.makeText(this@ProfileEditActivity, "照片保存失败: ${ErrorMapper.userMessage(e)}", Toast.LENGTH_SHORT).show()
                return@launch
            }
            if (res.code == 1) {
                Toast.makeText(this@ProfileEditActivity, "已提交审核，通过后展示", Toast.LENGTH_SHORT).show()
                // The list is reloaded from the server rather than appending the URL locally.
                loadPhotos()
            } else {
                Toast.makeText(
                    this@ProfileEditActivity,
                    res.msg.ifEmpty { "照片保存失败" }, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    internal fun launchPickImage() { pickImage.launch("image/*") }

    override fun initView() {
        photoDelegate = ProfilePhotoDelegate(this, binding)
        // The form delegate receives a builder for the photo section, so photos are drawn as part
        // of each form render.
        formDelegate = ProfileFormDelegate(this, binding) { photoDelegate.buildPhotoSection() }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSave.setOnClickListener { onSave() }
    }

    override fun initData() {
        // 从 token manager 读取当前用户基本信息，兜底
        val tm = TokenManager(this)
        // Blocks until the stored user JSON is read, because uid must be set before the loads
        // below use it.
        val userJson = runBlocking { tm.getUserJson() }
        if (userJson.isEmpty()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            // The screen closes 500 ms later rather than at once, so the toast is shown first.
            binding.btnBack.postDelayed({ finish() }, 500)
            return
        }
        try {
            val obj = JSONObject(userJson)
            uid = obj.optInt("uid")
            username = obj.optString("username")
            nickname = obj.optString("nickname")
            originalNickname = nickname
            signature = obj.optString("signature")
            hometown = obj.optString("hometown")
            school = obj.optString("school")
        } catch (_: Exception) {}
        // 先查昵称审核状态
        loadNicknameStatus()
        // 拉完整用户信息（含年龄/性别/标签/背景）
        loadProfile()
        loadPhotos()
    }

    /** 查询昵称审核状态，并重新渲染表单 */
    private fun loadNicknameStatus() {
        // Runs concurrently with loadProfile and loadPhotos. The responses can arrive in any
        // order, and each one re-renders the form.
        lifecycleScope.launch {
            try {
                val res = ApiClient.getService(this@ProfileEditActivity).getNicknameAuditStatus()
                if (res.code == 1 && res.data != null) {
                    val d = res.data
                    // Accepts either a value whose string form is "1" or a Boolean true.
                    nicknamePending = d["has_pending"]?.toString() == "1" || d["has_pending"] == true
                    pendingNickname = d["pending_nickname"]?.toString() ?: ""
                    nicknameIsFirst = d["is_first"]?.toString() == "1" || d["is_first"] == true
                    renderForm() // 重新渲染表单
                }
            } catch (_: Exception) {}
        }
    }

    internal fun loadProfile() {
        lifecycleScope.launch {
            try {
                val res = ApiClient.getService(this@ProfileEditActivity).getUserProfile(uid)
                if (res.code == 1 && res.data != null) {
                    val data = res.data
                    @Suppress("UNCHECKED_CAST")
                    val user = (data["user"] as? Map<String, Any>) ?: data
                    nickname = user["nickname"]?.toString() ?: nickname
                    originalNickname = nickname
                    signature = user["signature"]?.toString() ?: ""
                    // A missing or non-numeric age becomes "0".
                    age = (user["age"] as? Number)?.toInt()?.toString() ?: "0"
                    gender = (user["gender"] as? Number)?.toInt() ?: 1
                    hometown = user["hometown"]?.toString() ?: ""
                    school = user["school"]?.toString() ?: ""
                    val ct = user["custom_tag"]?.toString() ?: ""
                    if (ct.isNotEmpty()) {
                        // Merges the comma list into tags, trimming entries and skipping blanks
                        // and duplicates. For example, " a, b,,a" adds "a" and "b".
                        ct.split(",").forEach {
                            val t = it.trim()
                            if (t.isNotEmpty() && t !in tags) tags.add(t)
                        }
                    }
                    background = user["background"]?.toString() ?: ""
                    renderForm()
                    renderPhotos()
                }
            } catch (_: Exception) {}
        }
    }

    internal fun loadPhotos() {
        lifecycleScope.launch {
            try {
                val res = ApiClient.getService(this@ProfileEditActivity).getUserPhotos(uid)
                if (res.code == 1 && res.data != null) {
                    photos.clear()
                    res.data.forEach {
                        @Suppress("UNCHECKED_CAST")
                        val m = it as? Map<String, Any> ?: return@forEach
                        // Each entry is normalised to an Int id (0 if absent) and a String url.
                        // Non-map entries are dropped.
                        photos.add(mapOf("id" to ((m["id"] as? Number)?.toInt() ?: 0), "url" to (m["url"]?.toString() ?: "")))
                    }
                    renderPhotos()
                }
            } catch (_: Exception) {}
        }
    }
    internal var nicknameIsFirst = true
    /** 待审核中的新昵称（pending_nickname 字段） */
    internal var pendingNickname = ""

    internal fun renderForm() { formDelegate.renderForm() }

    /**
     * Photos have no separate renderer; they are redrawn through the full form render.
     */
    private fun renderPhotos() { renderForm() }

    private fun onSave() {
        // The flag blocks repeat taps while a save is in flight. Every failure path clears it,
        // while success leaves it set because the screen then finishes.
        if (saving) return
        val nick = nickname.trim()
        if (nick.isEmpty()) { Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show(); return }
        if (age.isNotEmpty()) {
            // A non-numeric age such as "abc" becomes 0 and is rejected, as is "0". An empty age
            // skips this check.
            val ageN = age.toIntOrNull() ?: 0
            if (ageN < 1 || ageN > 150) { Toast.makeText(this, "年龄需在1到150之间", Toast.LENGTH_SHORT).show(); return }
        }
        saving = true
        binding.btnSave.text = "保存中..."
        binding.btnSave.alpha = 0.6f
        lifecycleScope.launch {
            try {
                // 只在昵称改了时才去查重
                if (nick != originalNickname) {
                    // exclude_uid keeps the user's own current nickname from counting as taken.
                    val checkRes = ApiClient.getService(this@ProfileEditActivity).checkNickname(
                        mapOf("nickname" to nick, "exclude_uid" to uid.toString())
                    )
                    if (checkRes.code == 1 && checkRes.data != null) {
                        // Only an exact Boolean true blocks the save. A failed or data-less check
                        // lets the save continue.
                        if (checkRes.data["exists"] == true) {
                            Toast.makeText(this@ProfileEditActivity, "该昵称已被使用，请换一个", Toast.LENGTH_SHORT).show()
                            saving = false
                            binding.btnSave.text = "保存修改"
                            binding.btnSave.alpha = 1f
                            return@launch
                        }
                    }
                }

                val body = mapOf(
                    "nickname" to nick,
                    "signature" to signature,
                    "hometown" to hometown,
                    "school" to school,
                    "age" to age,
                    "gender" to gender.toString(),
                    "custom_tag" to tags.joinToString(","),
                )
                val res = ApiClient.getService(this@ProfileEditActivity).updateProfile(body)
                if (res.code == 1) {
                    // A changed nickname gets a review-pending message instead of plain success.
                    val msg = if (nick != originalNickname) "昵称已提交审核，通过后生效" else "保存成功"
                    Toast.makeText(this@ProfileEditActivity, msg, Toast.LENGTH_SHORT).show()
                    binding.btnSave.postDelayed({ finish() }, 500)
                } else {
                    Toast.makeText(this@ProfileEditActivity, res.msg.ifEmpty { "保存失败" }, Toast.LENGTH_SHORT).show()
                    saving = false
                    binding.btnSave.text = "保存修改"
                    binding.btnSave.alpha = 1f
                }
            } catch (_: Exception) {
                Toast.makeText(this@ProfileEditActivity, "保存失败，请重试", Toast.LENGTH_SHORT).show()
                saving = false
                binding.btnSave.text = "保存修改"
                binding.btnSave.alpha = 1f
            }
        }
    }

    /**
     * Converts dp to pixels by truncation. For example, 10 dp at density 2.75 gives 27.5, which
     * becomes 27.
     */
    internal fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
