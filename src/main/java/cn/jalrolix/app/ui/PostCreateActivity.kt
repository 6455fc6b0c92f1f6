package cn.jalrolix.app.ui

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityPostCreateBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.UploadUtil
import cn.jalrolix.app.utils.setOnSingleClickListener

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 发帖页。
 * 版块、标签、标题、正文（表情 / @）、图片（≤9）、关联帖子（≤5），本机草稿，提交 post/create。
 */
class PostCreateActivity : BaseActivity<ActivityPostCreateBinding>() {

    private var fid = 0
    private var tagId = 0
    private val forums = mutableListOf<Pair<Int, String>>()
    private val tags = mutableListOf<Pair<Int, String>>()
    private val images = mutableListOf<String>()
    private val mentionUids = mutableListOf<Int>()
    private val relatePids = ArrayList<String>()
    private val relateTitles = ArrayList<String>()
    private var emojiBuilt = false
    private var submitting = false
    private lateinit var sp: SharedPreferences

    override fun inflateBinding() = ActivityPostCreateBinding.inflate(layoutInflater)

    override fun initView() {
        sp = getSharedPreferences("post_draft", MODE_PRIVATE)
        binding.btnBack.setOnSingleClickListener { finish() }
        binding.tvForumTrigger.setOnSingleClickListener { toggle(binding.gridForums) }
        binding.tvTagTrigger.setOnSingleClickListener { toggle(binding.gridTags) }
        binding.tvWordCount.text = "0 / 10000"
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvWordCount.text = "${s?.length ?: 0} / 10000"
            }
        })
        binding.btnEmoji.setOnSingleClickListener {
            // The pages are built on first open only.
            if (!emojiBuilt) {
                EmojiCatalog.buildPages(binding.llEmojiPages, this) { emoji ->
                    val at = binding.etContent.selectionStart.coerceAtLeast(0)
                    binding.etContent.text.insert(at, emoji)
                }
                emojiBuilt = true
            }
            toggle(binding.hsvEmoji)
        }
        binding.btnCamera.setOnSingleClickListener { openPicker() }
        binding.btnMention.setOnSingleClickListener {
            pickMention.launch(Intent(this, PostMentionActivity::class.java))
        }
        binding.btnRelate.setOnSingleClickListener {
            // The current picks go along, so the picker opens with them selected.
            pickRelate.launch(
                Intent(this, PostRelateActivity::class.java)
                    .putStringArrayListExtra("selected_pids", relatePids)
                    .putStringArrayListExtra("selected_titles", relateTitles)
            )
        }
        binding.btnSave.setOnSingleClickListener { saveDraft() }
        binding.tvDraftBox.setOnSingleClickListener { openDraft() }
        binding.btnSubmit.setOnSingleClickListener { onSubmit() }
        renderImages()
        renderRelated()
        updateDraftBox()
    }

    override fun initData() {
        fid = intent.getIntExtra("fid", 0)
        loadForums()
        loadTags()
    }

    private fun toggle(v: View) {
        v.visibility = if (v.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    // ── 版块 ──

    @Suppress("UNCHECKED_CAST")
    private fun loadForums() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostCreateActivity).getForumList()
                if (resp.code != 1) {
                    Toast.makeText(this@PostCreateActivity, resp.msg, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val data = resp.data
                // Same reading as the move picker: flat, then tree, children walked.
                val raw = data?.get("flat") ?: data?.get("tree")
                forums.clear()
                fun walk(arr: List<*>) {
                    arr.forEach { item ->
                        val m = item as? Map<String, Any?> ?: return@forEach
                        val id = (m["fid"] as? Number)?.toInt() ?: (m["id"] as? Number)?.toInt() ?: 0
                        val name = m["name"]?.toString() ?: ""
                        if (id > 0 && name.isNotEmpty() && forums.none { it.first == id }) forums.add(id to name)
                        (m["children"] as? List<*>)?.let { walk(it) }
                    }
                }
                if (raw is List<*>) walk(raw)
                renderForums()
            } catch (e: Exception) {
                Toast.makeText(this@PostCreateActivity, ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderForums() {
        binding.gridForums.removeAllViews()
        binding.gridForums.columnCount = 4
        for ((id, name) in forums) {
            binding.gridForums.addView(chip(name, id == fid) {
                if (fid != id) {
                    fid = id
                    // Tags belong to a forum, so the choice is cleared with the forum.
                    tagId = 0
                    renderForums()
                    loadTags()
                }
            })
        }
        val name = forums.firstOrNull { it.first == fid }?.second
        binding.tvForumTrigger.text = if (name != null) "版块：$name" else "选择版块"
    }

    // ── 标签 ──

    @Suppress("UNCHECKED_CAST")
    private fun loadTags() {
        tags.clear()
        renderTags()
        if (fid <= 0) return
        val forFid = fid
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostCreateActivity).getForumTags(forFid)
                // A reply that arrives after the forum changed again is dropped.
                if (forFid != fid) return@launch
                val list = if (resp.code == 1) resp.data?.get("list") as? List<*> else null
                tags.clear()
                list?.forEach { item ->
                    val t = item as? Map<String, Any?> ?: return@forEach
                    val id = (t["id"] as? Number)?.toInt() ?: 0
                    if (id > 0) tags.add(id to (t["name"]?.toString() ?: ""))
                }
                renderTags()
            } catch (_: Exception) {}
        }
    }

    private fun renderTags() {
        binding.gridTags.removeAllViews()
        binding.gridTags.columnCount = 4
        for ((id, name) in tags) {
            binding.gridTags.addView(chip(name, id == tagId) {
                // A second tap on the chosen tag clears it.
                tagId = if (tagId == id) 0 else id
                renderTags()
            })
        }
        val name = tags.firstOrNull { it.first == tagId }?.second
        binding.tvTagTrigger.text = when {
            name != null -> "标签：$name"
            tags.isEmpty() -> "本版暂无标签"
            else -> "选择标签"
        }
    }

    private fun chip(name: String, active: Boolean, onClick: () -> Unit): TextView =
        TextView(this).apply {
            text = name
            textSize = 13f
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(ContextCompat.getColor(this@PostCreateActivity, if (active) R.color.white else R.color.text_secondary))
            setBackgroundResource(if (active) R.drawable.bg_btn_brand_r8 else R.color.bg_page)
            setPadding(dp(6), dp(6), dp(6), dp(6))
            layoutParams = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f)
            ).apply { width = 0; setMargins(dp(4), dp(4), dp(4), dp(4)) }
            setOnSingleClickListener { onClick() }
        }

    // ── 图片 ──

    private fun renderImages() {
        PostImageGrid.render(binding.llImages, images, { idx ->
            if (idx in images.indices) images.removeAt(idx)
            renderImages()
        }, { openPicker() })
    }

    private fun openPicker() {
        if (images.size >= 9) {
            Toast.makeText(this, "最多上传9张图片", Toast.LENGTH_SHORT).show()
            return
        }
        pickImage.launch(Intent(this, ImagePickerActivity::class.java))
    }

    private val pickImage: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        @Suppress("DEPRECATION")
        val uris = result.data?.getParcelableArrayListExtra<Uri>("uris") ?: return@registerForActivityResult
        lifecycleScope.launch {
            Toast.makeText(this@PostCreateActivity, "上传 ${uris.size} 张...", Toast.LENGTH_SHORT).show()
            var failed = 0
            for (uri in uris) {
                // Picks beyond the ninth image are not uploaded.
                if (images.size >= 9) break
                val url = UploadUtil.upload(this@PostCreateActivity, uri)
                if (url.isNullOrEmpty()) failed++ else images.add(url)
            }
            if (failed > 0) Toast.makeText(this@PostCreateActivity, "$failed 张上传失败", Toast.LENGTH_SHORT).show()
            renderImages()
        }
    }

    // ── @ 与关联 ──

    private val pickMention: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uid = result.data?.getIntExtra("uid", 0) ?: 0
        val name = result.data?.getStringExtra("name") ?: return@registerForActivityResult
        if (uid <= 0) return@registerForActivityResult
        if (!mentionUids.contains(uid)) mentionUids.add(uid)
        binding.etContent.append(" @$name ")
    }

    private val pickRelate: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val pids = result.data?.getStringArrayListExtra("pids") ?: return@registerForActivityResult
        val titles = result.data?.getStringArrayListExtra("titles") ?: arrayListOf()
        relatePids.clear(); relateTitles.clear()
        pids.take(5).forEachIndexed { i, p ->
            relatePids.add(p)
            relateTitles.add(titles.getOrNull(i) ?: "")
        }
        renderRelated()
    }

    private fun renderRelated() {
        binding.llPickedTags.removeAllViews()
        binding.llPickedTags.visibility = if (relatePids.isEmpty()) View.GONE else View.VISIBLE
        relateTitles.forEach { t ->
            binding.llPickedTags.addView(TextView(this).apply {
                text = "关联：$t"
                textSize = 13f
                maxLines = 1
                setTextColor(ContextCompat.getColor(this@PostCreateActivity, R.color.text_secondary))
                setBackgroundResource(R.color.bg_page)
                setPadding(dp(8), dp(4), dp(8), dp(4))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(0, dp(4), dp(8), dp(4)) }
            })
        }
    }

    // ── 草稿（本机 SharedPreferences，一份 JSON） ──

    private fun saveDraft() {
        val title = binding.etTitle.text.toString()
        val content = binding.etContent.text.toString()
        if (title.isBlank() && content.isBlank() && images.isEmpty()) {
            Toast.makeText(this, "没有可保存的内容", Toast.LENGTH_SHORT).show()
            return
        }
        val json = JSONObject()
            .put("fid", fid)
            .put("tag_id", tagId)
            .put("title", title)
            .put("content", content)
            .put("images", JSONArray(images))
            .put("mention_uids", JSONArray(mentionUids))
            .put("relate_pids", JSONArray(relatePids))
            .put("relate_titles", JSONArray(relateTitles))
        sp.edit().putString("draft", json.toString()).apply()
        binding.tvDraftStatus.text = "草稿已保存 " + SimpleDateFormat("HH:mm", Locale.CHINA).format(Date())
        updateDraftBox()
        Toast.makeText(this, "草稿已保存", Toast.LENGTH_SHORT).show()
    }

    private fun openDraft() {
        val raw = sp.getString("draft", null)
        if (raw.isNullOrEmpty()) {
            Toast.makeText(this, "草稿箱为空", Toast.LENGTH_SHORT).show()
            return
        }
        val d = JSONObject(raw)
        fun strings(key: String): List<String> {
            val a = d.optJSONArray(key) ?: return emptyList()
            return (0 until a.length()).map { a.optString(it) }
        }
        binding.etTitle.setText(d.optString("title"))
        binding.etContent.setText(d.optString("content"))
        images.clear(); images.addAll(strings("images"))
        mentionUids.clear(); mentionUids.addAll(strings("mention_uids").mapNotNull { it.toIntOrNull() })
        relatePids.clear(); relatePids.addAll(strings("relate_pids"))
        relateTitles.clear(); relateTitles.addAll(strings("relate_titles"))
        val draftFid = d.optInt("fid")
        tagId = d.optInt("tag_id")
        if (draftFid > 0) fid = draftFid
        renderForums()
        loadTags()
        renderImages()
        renderRelated()
        binding.tvDraftStatus.text = "已恢复草稿"
    }

    private fun updateDraftBox() {
        binding.tvDraftBox.text = if (sp.getString("draft", null).isNullOrEmpty()) "草稿箱" else "草稿箱(1)"
    }

    // ── 提交 ──

    private fun onSubmit() {
        if (submitting) return
        val title = binding.etTitle.text.toString().trim()
        val content = binding.etContent.text.toString().trim()
        if (title.isEmpty()) { Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show(); return }
        if (fid <= 0) { Toast.makeText(this, "请选择版块", Toast.LENGTH_SHORT).show(); return }
        if (content.isEmpty() && images.isEmpty()) { Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show(); return }

        submitting = true
        binding.btnSubmit.isEnabled = false
        lifecycleScope.launch {
            try {
                // The same keys and value forms as post/edit: images and relate_pids as JSON-array
                // strings, mention_uids "" when there are none.
                val body = mapOf<String, Any>(
                    "fid" to fid,
                    "title" to title,
                    "content" to content,
                    "images" to images.joinToString(",", "[", "]") { "\"$it\"" },
                    "tag_id" to tagId,
                    "mention_uids" to (if (mentionUids.isEmpty()) "" else JSONArray(mentionUids).toString()),
                    "relate_pids" to relatePids.mapNotNull { it.toIntOrNull() }.joinToString(",", "[", "]")
                )
                val resp = ApiClient.getService(this@PostCreateActivity).createPost(body)
                if (resp.code == 1) {
                    Toast.makeText(this@PostCreateActivity, "发布成功", Toast.LENGTH_SHORT).show()
                    // The published draft is no longer kept.
                    sp.edit().remove("draft").apply()
                    finish()
                } else {
                    Toast.makeText(this@PostCreateActivity, if (resp.msg.isNotEmpty()) resp.msg else "发布失败", Toast.LENGTH_SHORT).show()
                    submitting = false
                    binding.btnSubmit.isEnabled = true
                }
            } catch (e: Exception) {
                Toast.makeText(this@PostCreateActivity, ErrorMapper.userMessage(e), Toast.LENGTH_SHORT).show()
                submitting = false
                binding.btnSubmit.isEnabled = true
            }
        }
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
