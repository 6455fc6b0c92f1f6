/*
 * Builds the photo section of the profile edit screen in code and connects each photo to server
 * actions. buildPhotoSection stacks a title row, a horizontal row that renderPhotoGrid fills, and
 * a hint. The row gets one cell per entry of host.photos, with the image loaded by Glide, an
 * optional label, and a × button for positive ids. An upload tile follows while fewer than eight
 * photos exist. Tapping a photo opens a dialog that leads to setAvatar or setBackgroundPhoto, and
 * × leads to deletePhoto; each runs in the host's lifecycleScope, treats code 1 as success and
 * shows a toast. The delegate keeps no state of its own and reads photos and background from the
 * host whenever the grid is rendered.
 */
package cn.jalrolix.app.ui

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityProfileEditBinding
import cn.jalrolix.app.net.ApiClient
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * Uses the host activity as the view context, the coroutine scope and the source of photo data.
 */
class ProfilePhotoDelegate(
    private val host: ProfileEditActivity,
    private val binding: ActivityProfileEditBinding
) {

    // ────── SECTION: 照片 ──────
    fun buildPhotoSection(): View {
        val sec = section()

        // 标题行
        val titleRow = LinearLayout(host).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL; setPadding(16,14,16,0) }
        sec.addView(titleRow)
        titleRow.addView(TextView(host).apply { text = "我的照片 "; textSize = 14f; setTypeface(null, Typeface.BOLD); setTextColor(ContextCompat.getColor(host, R.color.text)) })
        titleRow.addView(TextView(host).apply { text = "（最多8张，点击右上角×删除）"; textSize = 12f; setTextColor(ContextCompat.getColor(host, R.color.text_time)) })

        // 照片列表
        val grid = LinearLayout(host).apply { orientation = LinearLayout.HORIZONTAL; setPadding(16,4,16,0); layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT) }
        sec.addView(grid)
        // The row is filled once here; renderPhotoGrid takes the row itself so it can clear and
        // refill that same view.
        renderPhotoGrid(grid)

        // 提示
        sec.addView(TextView(host).apply { text = "点击照片可设置为头像或背景"; textSize = 12f; setTextColor(ContextCompat.getColor(host, R.color.text_time)); setPadding(16,6,16,14) })

        return sec
    }

    private fun section(): LinearLayout = LinearLayout(host).apply {
        // The bottom margin of 10 keeps stacked sections apart.
        orientation = LinearLayout.VERTICAL; layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also{it.setMargins(0,0,0,10)}
        setBackgroundResource(R.color.white)
    }

    private fun renderPhotoGrid(grid: LinearLayout) {
        // Clearing first means a repeated call on the same row does not duplicate cells.
        grid.removeAllViews()
        // The placeholder does not return early, so with zero photos the upload tile is still
        // appended (0 < 8).
        if (host.photos.isEmpty()) {
            grid.addView(TextView(host).apply { text = "暂无照片"; textSize = 13f; setTextColor(ContextCompat.getColor(host, R.color.text_sub)); gravity = android.view.Gravity.CENTER; layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT).also{it.setMargins(0,20,0,20)} })
        }
        val size = host.dp(80)
        host.photos.forEach { p ->
            val id = (p["id"] as? Number)?.toInt() ?: 0
            val url = p["url"] as? String ?: ""
            val cell = LinearLayout(host).apply {
                orientation = LinearLayout.VERTICAL; layoutParams = LinearLayout.LayoutParams(size,size).also{it.setMargins(0,10,10,10)}
            }
            // 照片
            val img = ImageView(host).apply {
                layoutParams = LinearLayout.LayoutParams(size,size); scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.color.bg_cover)
                // An empty url skips Glide, so only the bg_cover background shows.
                if(url.isNotEmpty()) Glide.with(host).load(url).centerCrop().into(this)
                setOnClickListener { showPhotoActions(p) }
            }
            cell.addView(img)
            // 头像/背景标签
            if (id==0) { val tag=TextView(host).apply{text="头像";textSize=10f;setTextColor(ContextCompat.getColor(host, R.color.white));setBackgroundResource(R.drawable.bg_tag_latest);setPadding(6,1,6,1);layoutParams=LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT).also{it.setMargins(8,-host.dp(24),0,0)}};cell.addView(tag) }
            else if(host.background.isNotEmpty()&&url==host.background){val b=TextView(host).apply{text="背景";textSize=10f;setTextColor(ContextCompat.getColor(host, R.color.white));setBackgroundResource(R.drawable.bg_upload_del);setPadding(6,1,6,1);layoutParams=LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT).also{it.setMargins(8,-host.dp(24),0,0)}};cell.addView(b)}
            // 删除
            if (id > 0) {
                // The left margin of size minus the box width pins the box to the cell's right
                // edge, e.g. 80 − 20 = 60, and the negative top margin pulls it back up over the
                // image.
                val del = TextView(host).apply { text = "×"; textSize = 14f; setTextColor(ContextCompat.getColor(host, R.color.white)); setBackgroundResource(R.drawable.bg_upload_del); gravity = android.view.Gravity.CENTER; layoutParams = LinearLayout.LayoutParams(host.dp(20),host.dp(20)).also{it.setMargins(size-host.dp(20),-host.dp(44),0,0)}; setOnClickListener { deletePhoto(id) } }
                cell.addView(del)
            }
            grid.addView(cell)
        }
        val max = 8
        // The tile appears only below max, so at eight photos no new pick can start from this
        // grid.
        if (host.photos.size < max) {
            grid.addView(TextView(host).apply { text = "+\n上传"; textSize = 13f; gravity = android.view.Gravity.CENTER; setTextColor(ContextCompat.getColor(host, R.color.text_sub)); setBackgroundResource(R.drawable.bg_upload_add); layoutParams = LinearLayout.LayoutParams(size,size).also{it.setMargins(0,10,10,10)}; setOnClickListener { host.launchPickImage() } })
        }
    }

    private fun showPhotoActions(p: Map<String, Any>) {
        val id = (p["id"] as? Number)?.toInt() ?: 0
        val url = p["url"] as? String ?: ""
        val items = mutableListOf<String>()
        if (id > 0) items.add("设置为头像")
        items.add("设置为背景")
        items.add("取消")
        AlertDialog.Builder(host).setItems(items.toTypedArray()) { _, which ->
            // without the avatar entry the list starts at the background entry
            val action = if (id > 0) which else which + 1
            // Tracing this: for id 5 the list is [avatar, background, cancel], so which 1 gives
            // action 1, the background. For id 0 the list is [background, cancel], so which 0
            // gives action 1 and cancel gives action 2, which matches no branch.
            when (action) {
                0 -> { if (id > 0) setAvatar(url) }
                1 -> setBackgroundPhoto(id)
            }
        }.show()
    }

    private fun setAvatar(url: String) {
        // lifecycleScope runs on the main thread, so toasts can be shown directly, and the job is
        // cancelled when the activity is destroyed.
        host.lifecycleScope.launch {
            try {
                val req = mapOf("type" to "avatar", "url" to url)
                // The avatar is sent for review rather than applied. Code 1 only means it was
                // accepted for review, so nothing is reloaded.
                val res = ApiClient.getService(host).submitMediaAudit(req)
                when (res.code) {
                    1 -> Toast.makeText(host, "头像已提交审核，通过后生效", Toast.LENGTH_SHORT).show()
                    else -> Toast.makeText(host, res.msg.ifEmpty { "头像提交失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) { Toast.makeText(host, "头像提交失败", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun setBackgroundPhoto(id: Int) {
        host.lifecycleScope.launch {
            try {
                val res = ApiClient.getService(host).setPhotoBackground(mapOf("id" to id))
                when (res.code) {
                    // Only on success is host.loadProfile called, so a failure leaves the screen
                    // as it was.
                    1 -> { Toast.makeText(host, "已设为背景图", Toast.LENGTH_SHORT).show(); host.loadProfile() }
                    else -> Toast.makeText(host, res.msg.ifEmpty { "设置失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) { Toast.makeText(host, "设置失败", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun deletePhoto(id: Int) {
        host.lifecycleScope.launch {
            try {
                val res = ApiClient.getService(host).deleteUserPhoto(mapOf("id" to id))
                when (res.code) {
                    // This delegate does not re-render the grid itself; host.loadPhotos is the
                    // only follow-up after a deletion.
                    1 -> { Toast.makeText(host, "已删除", Toast.LENGTH_SHORT).show(); host.loadPhotos() }
                    else -> Toast.makeText(host, res.msg.ifEmpty { "删除失败" }, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) { Toast.makeText(host, "删除失败", Toast.LENGTH_SHORT).show() }
        }
    }
}
