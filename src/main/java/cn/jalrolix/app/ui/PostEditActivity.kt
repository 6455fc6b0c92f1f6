/*
 * Lets the user edit an existing post. The post id from the launching intent drives a detail fetch
 * that fills the title, a cleaned plain-text body, the image URL list, the forum id and the
 * selected tag. The forum id must be set by that fetch before tag chips can load, and every tag
 * click re-runs the tag load so the chips are rebuilt with the new highlight. The images list is
 * shared by the thumbnail strip, the picker-and-upload callback and the submit request, which
 * sends it as a JSON-style array string along with the edited fields.
 */
package cn.jalrolix.app.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityPostEditBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.UploadUtil
import cn.jalrolix.app.utils.setOnSingleClickListener

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

/**
 * 帖子修改页。
 * 加载原帖填入；仅支持改标题/内容/标签/图片。
 */
class PostEditActivity : BaseActivity<ActivityPostEditBinding>() {

    /**
     * Post id read from the intent extra; 0, the default when the extra is absent, skips loading
     * entirely.
     */
    private var pid = 0
    /**
     * Forum id taken from the loaded post; loadTags does nothing while it is 0 or negative, and
     * submit sends it back unchanged.
     */
    private var fid = 0
    /**
     * Selected tag id, with 0 meaning no tag; chip clicks toggle it between a chip's id and 0, and
     * submit sends it as is.
     */
    var tagId = 0
    private var lastLoadedTagId = 0
    /**
     * Image URLs in display order, shared by renderImages, the picker callback and onSubmit; the
     * add tile and the take() in pickImage cap it at 9.
     */
    val images = mutableListOf<String>()
    /**
     * Blocks a second submit while a request is in flight; it stays true after success, so nothing
     * can be sent again before finish runs.
     */
    private var submitting = false

    override fun inflateBinding() = ActivityPostEditBinding.inflate(layoutInflater)

    override fun initView() {
        binding.btnBack.setOnSingleClickListener { finish() }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Both counters show the untrimmed length, whitespace included, so 12 typed
                // characters give "12 / 10000", while onSubmit trims before checking.
                val len = s?.length ?: 0
                binding.tvWordCount.text = "$len / 10000"
                binding.tvBottomCount.text = "$len / 10000"
            }
        })
        binding.btnSubmit.setOnSingleClickListener { onSubmit() }
    }

    override fun initData() {
        pid = intent.getIntExtra("pid", 0)
        if (pid > 0) loadPost()
    }

    private fun loadPost() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostEditActivity).getPostDetail(pid)
                // Only code 1 with non-null data counts as loaded; any other response shows the
                // failure text and leaves the editing views as they are.
                if (resp.code != 1 || resp.data == null) {
                    binding.tvState.text = "帖子加载失败"
                    Toast.makeText(this@PostEditActivity, "帖子加载失败", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val root = resp.data
                // The detail data may nest the post under "post"; if that key is missing or not a
                // map, the top-level map itself is read as the post.
                @Suppress("UNCHECKED_CAST")
                val post = root["post"] as? Map<String, Any?> ?: root

                // 显示编辑区，隐藏加载占位
                binding.tvState.visibility = View.GONE
                binding.progressLoading.visibility = View.GONE
                binding.scrollArea.visibility = View.VISIBLE
                binding.bottomArea.visibility = View.VISIBLE

                binding.etTitle.setText(post["title"]?.toString() ?: "")
                // 内容清洗掉图片码后展示
                binding.etContent.setText(plainContent(post["content"]?.toString() ?: ""))

                // 图片：复用已上传的 URL
                val imgs = post["images"] as? List<*> ?: emptyList<Any>()
                // Null entries become empty strings rather than being dropped, so the list keeps
                // the server's order and count.
                images.clear()
                imgs.forEach { images.add(it?.toString() ?: "") }
                renderImages()

                // A missing or non-numeric fid or tag_id falls back to 0, which disables tag
                // loading or means no tag.
                fid = (post["fid"] as? Number)?.toInt() ?: 0
                tagId = (post["tag_id"] as? Number)?.toInt() ?: 0
                lastLoadedTagId = tagId
                @Suppress("UNCHECKED_CAST")
                val forum = post["forum"] as? Map<String, Any?>
                binding.tvForumName.text = "版块：" + (forum?.get("name")?.toString() ?: "")
                // Runs only after fid is assigned above, because loadTags returns at once when fid
                // is not positive.
                loadTags()
            } catch (e: Exception) {
                // Any exception in the fetch, including a failed cast, ends here with the same
                // network message.
                binding.tvState.text = "网络异常"
                Toast.makeText(this@PostEditActivity, "网络异常", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 清洗内容：去图片码、HTML 标签、视频链接，还原为纯文本 */
    private fun plainContent(raw: String): String {
        // Strips markup in fixed passes, and each removal rescans from the start. Example:
        // "hi[img]a.png[/img] <b>x</b>&nbsp;y" becomes "hi x y".
        var s = raw
        // 去掉 [img]xxx[/img]
        run {
            val open = "[img]"; val close = "[/img]"
            while (true) {
                val a = s.indexOf(open, 0)
                if (a < 0) break
                val b = s.indexOf(close, a)
                // An unclosed [img] cuts off everything from it to the end, so "a[img]b" becomes
                // "a".
                if (b < 0) { s = s.substring(0, a); break }
                s = s.substring(0, a) + s.substring(b + close.length)
            }
        }
        // 去掉 [img=xxx] 标签
        run {
            val open = "[img="
            while (true) {
                val a = s.indexOf(open, 0)
                if (a < 0) break
                val b = s.indexOf("]", a)
                // A [img= with no later ']' ends this pass and that text is kept.
                if (b < 0) break
                s = s.substring(0, a) + s.substring(b + 1)
            }
        }
        // 去掉 HTML <img ...> 标签
        run {
            val open = "<img"
            while (true) {
                val a = s.indexOf(open, 0)
                if (a < 0) break
                val b = s.indexOf(">", a)
                // A <img with no later '>' is kept, and the generic tag regex below also needs a
                // '>', so it survives to the result.
                if (b < 0) break
                s = s.substring(0, a) + s.substring(b + 1)
            }
        }
        // 去掉视频链接
        s = s.replace(Regex("\\[视频\\][^\\s<\\[]*"), "")
        // 去掉其他标签
        s = s.replace(Regex("<[^>]+>"), "")
        // The video regex above drops "[视频]" plus the run after it up to whitespace, '<' or '['.
        // Here a literal backslash-n pair becomes a real newline.
        s = s.replace("&nbsp;", " ").replace("\\n", "\n")
        return s.trim()
    }

    private fun loadTags() {
        if (fid <= 0) return
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@PostEditActivity).getForumTags(fid)
                // A non-1 code, null data, or a missing or non-list "list" all become an empty
                // list, which hides the tag title and scroller.
                val tagList = if (resp.code == 1 && resp.data != null)
                    (resp.data["list"] as? List<*> ?: emptyList<Any>())
                else emptyList<Any>()
                // Chips are cleared first, so each call rebuilds the row instead of appending.
                // This includes each reload after a click.
                binding.llTags.removeAllViews()
                if (tagList.isEmpty()) {
                    binding.tvTagSectionTitle.visibility = View.GONE
                    binding.hsvTags.visibility = View.GONE
                    return@launch
                }
                binding.tvTagSectionTitle.visibility = View.VISIBLE
                binding.hsvTags.visibility = View.VISIBLE
                for (item in tagList) {
                    @Suppress("UNCHECKED_CAST")
                    val t = item as? Map<String, Any?> ?: continue
                    val id = (t["id"] as? Number)?.toInt() ?: 0
                    val name = t["name"]?.toString() ?: ""
                    val tv = TextView(this@PostEditActivity).apply {
                        text = name
                        textSize = 13f
                        // The highlight compares against tagId at build time, so a chip changes
                        // its look only when loadTags runs again.
                        setTextColor(ContextCompat.getColor(this@PostEditActivity, if (tagId == id) R.color.white else R.color.text_secondary))
                        setBackgroundResource(if (tagId == id) R.drawable.bg_btn_brand_r8 else R.color.bg_page)
                        setPadding(24, 6, 24, 6)
                    }
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { setMargins(0, 0, 10, 0) }
                    // Clicking the selected chip clears tagId to 0, and clicking another chip
                    // selects it; the whole tag list is then fetched and rebuilt.
                    tv.setOnSingleClickListener { tagId = if (tagId == id) 0 else id; renderTagSelection() }
                    binding.llTags.addView(tv, lp)
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Redraws by fetching tags from the server again rather than restyling the existing chips. If
     * that request throws, the old chips stay as they were.
     */
    fun renderTagSelection() {
        // 切换后重画
        loadTags()
    }

    fun renderImages() {
        // The strip is rebuilt from images on every change.
        binding.llImages.removeAllViews()
        // Tile edge in pixels; at density 2.0, dp(80) gives 160.
        val sz = dp(80)
        for (u in images) {
            val wrap = FrameLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(sz, sz).apply { setMargins(0, 0, 10, 0) }
            }
            val iv = ImageView(this).apply {
                layoutParams = FrameLayout.LayoutParams(sz, sz)
                scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this@PostEditActivity).load(u).centerCrop().into(this)
                setOnSingleClickListener { previewImage(u) }
            }
            wrap.addView(iv)
            val del = TextView(this).apply {
                text = "×"
                textSize = 14f
                setTextColor(ContextCompat.getColor(this@PostEditActivity, R.color.white))
                setBackgroundResource(R.drawable.bg_upload_del)
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(dp(22), dp(22)).apply { gravity = Gravity.TOP or Gravity.END }
                // The delete mark removes its captured URL from images and redraws the strip.
                setOnSingleClickListener { images.remove(u); renderImages() }
            }
            wrap.addView(del)
            binding.llImages.addView(wrap)
        }
        // The add tile appears only while fewer than 9 images are present, which keeps the
        // picker's take() count positive.
        if (images.size < 9) {
            val add = TextView(this).apply {
                text = "+\n添加图片"; textSize = 13f; gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(this@PostEditActivity, R.color.text_sub)); setBackgroundResource(R.drawable.bg_upload_add)
                layoutParams = LinearLayout.LayoutParams(sz, sz).apply { setMargins(0, 0, 10, 0) }
                setOnSingleClickListener { pickImage.launch(Intent(this@PostEditActivity, ImagePickerActivity::class.java)) }
            }
            binding.llImages.addView(add)
        }
    }

    private fun previewImage(url: String) {
        val iv = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(dp(300), dp(300))
            Glide.with(this@PostEditActivity).load(url).centerCrop().into(this)
        }
        AlertDialog.Builder(this).setView(iv).setPositiveButton("关闭", null).show()
    }

    /**
     * Registered in a property initializer so the launcher exists before the activity starts, as
     * the activity result API requires.
     */
    private val pickImage: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        @Suppress("DEPRECATION")
        val uris = data.getParcelableArrayListExtra<Uri>("uris") ?: return@registerForActivityResult
        lifecycleScope.launch {
            Toast.makeText(this@PostEditActivity, "上传 ${uris.size} 张...", Toast.LENGTH_SHORT).show()
            // Only as many as still fit under the 9 images the add tile allows.
            for (uri in uris.take(9 - images.size)) {
                // Uploads run one after another, and a null or empty URL is skipped, so the strip
                // gains only images that uploaded.
                val url = UploadUtil.upload(this@PostEditActivity, uri)
                if (!url.isNullOrEmpty()) images.add(url)
            }
            renderImages()
        }
    }

    private fun onSubmit() {
        if (submitting) return
        val title = binding.etTitle.text.toString().trim()
        val content = binding.etContent.text.toString().trim()
        if (title.isEmpty()) { Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show(); return }
        // The title is always required, but the content may be empty while at least one image
        // remains.
        if (content.isEmpty() && images.isEmpty()) { Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show(); return }

        submitting = true
        binding.btnSubmit.text = "提交中..."
        binding.btnSubmit.isEnabled = false

        lifecycleScope.launch {
            try {
                // Each URL is wrapped in quotes inside brackets, so a.png and b.png give
                // ["a.png","b.png"] and an empty list gives [].
                val imgJson = images.joinToString(",", "[", "]") { "\"$it\"" }
                val resp = ApiClient.getService(this@PostEditActivity).updatePost(
                    pid, fid, title, content,
                    imgJson, tagId,
                    "", "[]"
                )
                if (resp.code == 1) {
                    Toast.makeText(this@PostEditActivity, "修改成功", Toast.LENGTH_SHORT).show()
                    // On success the flag stays set and the button stays disabled, and the
                    // activity closes 500 ms later.
                    binding.btnSubmit.postDelayed({ finish() }, 500)
                } else {
                    Toast.makeText(this@PostEditActivity, if (resp.msg.isNotEmpty()) resp.msg else "修改失败", Toast.LENGTH_SHORT).show()
                    // A server rejection restores the flag and the button so the user can retry.
                    submitting = false
                    binding.btnSubmit.text = "提交修改"
                    binding.btnSubmit.isEnabled = true
                }
            } catch (e: Exception) {
                Toast.makeText(this@PostEditActivity, "修改失败", Toast.LENGTH_SHORT).show()
                submitting = false
                binding.btnSubmit.text = "提交修改"
                binding.btnSubmit.isEnabled = true
            }
        }
    }

    /**
     * Converts dp to whole pixels by truncation; 22 at density 2.75 gives 60.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
