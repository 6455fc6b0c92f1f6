/*
 * Shows one app's details and reviews, fetched by the id passed in the launching intent, and lets
 * the user open, download, install, review or report that app. onCreate wires the buttons and
 * calls loadDetail, which fills the screen and sets the fields that later taps rely on: appName,
 * downloadUrl, pkgName and isInstalled. The download button chooses its action from those fields
 * and from apkFile, which startDownload sets only after a successful download. Reviews load each
 * time the review tab is selected and again after a successful post.
 */
package cn.jalrolix.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jalrolix.app.R
import cn.jalrolix.app.databinding.ActivityAppDetailBinding
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.net.DownloadHelper
import cn.jalrolix.app.ui.gamecenter.ReviewAdapter

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch
import java.io.File

class AppDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAppDetailBinding
    private val base = "https://app-server.example"
    /**
     * Stays 0 when the intent carries no "app_id" extra, and that 0 is sent to the server as is.
     */
    private var appId = 0
    private var downloadUrl = ""
    private var appName = "app"
    private var isInstalled = false
    private var apkFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appId = intent.getIntExtra("app_id", 0)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnReport.setOnClickListener {
            val intent = Intent(this, ReportAppActivity::class.java)
            // appName is still "app" if the report screen is opened before loadDetail has set the
            // name.
            intent.putExtra("app_id", appId); intent.putExtra("app_name", appName)
            startActivity(intent)
        }

        // 检查是否已安装 → 打开 or 下载
        binding.btnDownload.setOnClickListener {
            // Opening needs both a confirmed install and a known package name; otherwise the tap
            // falls through to installing or downloading.
            if (isInstalled && pkgName.isNotEmpty()) {
                val intent = packageManager.getLaunchIntentForPackage(pkgName)
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, hence the toast.
                if (intent != null) startActivity(intent)
                else Toast.makeText(this, "无法启动应用", Toast.LENGTH_SHORT).show()
            } else {
                // A finished download is installed again rather than fetched anew.
                apkFile?.let { DownloadHelper.installApk(this, it) } ?: startDownload()
            }
        }

        binding.rvReviews.layoutManager = LinearLayoutManager(this)
        binding.rvReviews.adapter = reviewAdapter
        binding.fabWrite.setOnClickListener { showWriteDialog() }
        binding.tabDetail.setOnClickListener { switchTab(true) }
        binding.tabReview.setOnClickListener { switchTab(false) }

        loadDetail()
    }

    /**
     * Stays empty when the server sends no "pkg", which keeps isInstalled false and the button in
     * download mode.
     */
    private var pkgName = ""

    private fun switchTab(isDetail: Boolean) {
        binding.svDetail.visibility = if (isDetail) View.VISIBLE else View.GONE
        binding.rvReviews.visibility = if (isDetail) View.GONE else View.VISIBLE
        binding.fabWrite.visibility = if (isDetail) View.GONE else View.VISIBLE
        // Always hidden here; loadReviews shows it again only after an empty or failed fetch, so a
        // stale empty notice does not flash.
        binding.tvNoReview.visibility = View.GONE

        binding.tabDetail.setTextColor(getColor(if (isDetail) R.color.primary else R.color.text_sub))
        binding.tabDetail.setTypeface(null, if (isDetail) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        binding.tabReview.setTextColor(getColor(if (isDetail) R.color.text_sub else R.color.primary))
        binding.tabReview.setTypeface(null, if (isDetail) android.graphics.Typeface.NORMAL else android.graphics.Typeface.BOLD)
        binding.tvTopTitle.text = if (isDetail) "详情" else "评价"

        // Switching to the review tab refetches the list every time rather than caching it.
        if (!isDetail) loadReviews()
    }

    /**
     * Built at construction with the activity as context, before onCreate attaches it to the
     * RecyclerView.
     */
    private val reviewAdapter = ReviewAdapter(this)

    private fun loadReviews() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@AppDetailActivity).getAppReviews(appId)
                if (resp.code == 1) {
                    // Entries that are not maps are dropped, and a missing or non-list "list"
                    // becomes an empty list, which shows the empty notice.
                    val list = (resp.data?.get("list") as? List<*>)
                        ?.filterIsInstance<Map<*, *>>().orEmpty()
                    reviewAdapter.submit(list as List<Map<String, Any?>>)
                    binding.tvNoReview.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) { binding.tvNoReview.visibility = View.VISIBLE }
        }
    }

    private fun showWriteDialog() {
        // Input of one character, for example "a", is rejected before any request is sent.
        CommentInputDialog(this, "写评价", "说点什么...") { text, _, dialog ->
            if (text.length < 2) { Toast.makeText(this, "评论太短", Toast.LENGTH_SHORT).show(); return@CommentInputDialog }
            // Sending is disabled while the request runs so a double tap cannot post twice; the
            // finally block turns it back on whatever the outcome.
            dialog.setSendEnabled(false)
            lifecycleScope.launch {
                try {
                    val service = ApiClient.getService(this@AppDetailActivity)
                    val resp = service.submitReview(mapOf("app_id" to appId.toString(), "content" to text))
                    if (resp.code == 1) { Toast.makeText(this@AppDetailActivity, "发布成功", Toast.LENGTH_SHORT).show(); dialog.dismiss(); loadReviews() }
                    else Toast.makeText(this@AppDetailActivity, resp.msg ?: "发布失败", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) { Toast.makeText(this@AppDetailActivity, "发布失败", Toast.LENGTH_SHORT).show() }
                finally { dialog.setSendEnabled(true) }
            }
        }.show()
    }

    private fun loadDetail() {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.getService(this@AppDetailActivity).getAppDetail(appId)
                if (resp.code == 1) {
                    // A success response without an "app" map leaves the screen at its layout
                    // defaults, with no error shown.
                    val app = resp.data?.get("app") as? Map<*, *> ?: return@launch
                    appName = app["name"]?.toString() ?: "app"
                    binding.tvName.text = appName
                    binding.tvSub.text = app["subtitle"]?.toString() ?: ""
                    // size_mb may arrive as a number or a numeric string: 12 gives 12.0 and "12.5"
                    // gives 12.5, while anything else gives 0.0, so the labels read "12.0MB",
                    // "12.5MB" or "0.0MB".
                    val size = (app["size_mb"] as? Number)?.toDouble()
                        ?: (app["size_mb"] as? String)?.toDoubleOrNull() ?: 0.0
                    val version = app["version_name"]?.toString() ?: ""
                    binding.tvVersion.text = "游戏版本  v$version"
                    binding.tvSize.text = "游戏大小  ${size}MB"
                    binding.tvWelfare.text = app["welfare_text"]?.toString() ?: ""
                    downloadUrl = app["download_url"]?.toString() ?: ""
                    pkgName = app["pkg"]?.toString() ?: ""

                    // 检查本地是否已安装
                    isInstalled = if (pkgName.isNotEmpty()) {
                        // getPackageInfo throws when the package is absent, so reaching true means
                        // the app is installed on this device.
                        try { packageManager.getPackageInfo(pkgName, 0); true } catch (_: Exception) { false }
                    } else false

                    // 按钮文字：已安装→"打开"，未安装→"下载(xx)"
                    if (isInstalled) {
                        binding.btnDownload.text = "打开"
                    } else {
                        binding.btnDownload.text = "下载(${size}MB)"
                    }

                    // banner: 用服务器返回的 banner_url
                    val banner = app["banner_url"]?.toString() ?: ""
                    // Banner and icon paths are treated as relative to base and appended to it
                    // directly.
                    if (banner.isNotEmpty()) Glide.with(this@AppDetailActivity).load(base + banner).into(binding.ivBanner)

                    val icon = app["icon_url"]?.toString() ?: ""
                    if (icon.isNotEmpty()) Glide.with(this@AppDetailActivity).load(base + icon).into(binding.ivIcon)

                    // 标签
                    (app["tags_arr"] as? List<*>)?.forEach { tag ->
                        val tv = TextView(this@AppDetailActivity)
                        // Each tag is wrapped in spaces and placed in its own chip view; padding
                        // and margin values are raw pixels.
                        tv.text = "  $tag  "; tv.textSize = 12f; tv.setTextColor(getColor(R.color.text_sub))
                        tv.setBackgroundResource(R.drawable.bg_tag_chip); tv.setPadding(12, 6, 12, 6)
                        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lp.marginEnd = 8; tv.layoutParams = lp; binding.llTags.addView(tv)
                    }
                }
            } catch (e: Exception) { Toast.makeText(this@AppDetailActivity, "加载失败", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun startDownload() {
        if (downloadUrl.isEmpty()) { Toast.makeText(this, "下载地址未配置", Toast.LENGTH_SHORT).show(); return }
        // A URL beginning with "http" is used unchanged; a path such as "/files/a.apk" is prefixed
        // with base.
        val fullUrl = if (downloadUrl.startsWith("http")) downloadUrl else "$base$downloadUrl"
        // The millisecond timestamp gives each attempt its own file name, so a retry does not
        // reuse an earlier partial file.
        val fileName = "xunhuan_${System.currentTimeMillis()}.apk"
        // Disabling the button stops a second download from starting while this one runs.
        binding.btnDownload.isEnabled = false; binding.btnDownload.text = "下载中 0%"
        lifecycleScope.launch {
            try {
                val path = DownloadHelper.downloadApk(this@AppDetailActivity, fullUrl, fileName) {
                    // Each progress percentage is posted to the main thread before it touches the
                    // button.
                    runOnUiThread { binding.btnDownload.text = "下载中 $it%" }
                }
                binding.btnDownload.text = "安装"; binding.btnDownload.isEnabled = true; apkFile = path
                DownloadHelper.installApk(this@AppDetailActivity, path)
            } catch (e: Exception) {
                // apkFile stays null on failure, so the next tap starts a fresh download.
                binding.btnDownload.isEnabled = true; binding.btnDownload.text = "重试"
                Toast.makeText(this@AppDetailActivity, "下载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
