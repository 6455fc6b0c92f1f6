/*
 * Runs an in-app update screen: on opening it asks the server for the latest version, then shows
 * either an update panel or an up-to-date panel. checkUpdate stores the server's download address
 * in updateUrl. onUpdate reads it, checks the install permission and hands it to startDownload,
 * which queues a DownloadManager request and keeps its id in downloadId. The receiver registered
 * in initView waits for a completion broadcast with that id, then calls installApk on success or
 * copies updateUrl to the clipboard on failure. Both fields are shared by these steps, so a
 * completion can only be matched after startDownload has set the id.
 */
package cn.jalrolix.app.ui

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import cn.jalrolix.app.databinding.ActivityCheckUpdateBinding
import cn.jalrolix.app.net.ApiClient

import java.io.File

import kotlinx.coroutines.launch

class CheckUpdateActivity : BaseActivity<ActivityCheckUpdateBinding>() {

    /**
     * Set only when the server reports an update. onUpdate refuses to download while it is null or
     * empty, installApk uses it to rebuild the expected file name, and copyUrlToClipboard copies
     * it.
     */
    private var updateUrl: String? = null

    // 检查更新页面
    // - 点击立即更新按钮，使用系统下载管理器下载更新并安装
    // - 下载失败时自动复制URL到剪贴板
    
    // 下载相关变量
    // - downloadId: 系统下载管理器的下载ID
    // - downloadReceiver: 广播接收器，监听下载完成状态
    private var downloadId: Long = -1L
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The completion broadcast is sent for downloads from any app, so ids other than the
            // one queued here are ignored. If no download was queued and the extra is missing,
            // both values are -1: the query then finds no row, status stays -1 and neither branch
            // runs.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
            if (id != downloadId) return
            val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query().setFilterById(id)
            val cursor = dm.query(query)
            // cursor.use closes the cursor even if a column lookup throws; an empty result becomes
            // status -1 with a null URI.
            val (status, localUri) = cursor.use {
                if (it.moveToFirst()) {
                    val s = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    val uriStr = it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                    Pair(s, uriStr)
                } else {
                    Pair(-1, null)
                }
            }
            // Any other status, including the -1 placeholder, falls through with no action.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                installApk(localUri)
            } else if (status == DownloadManager.STATUS_FAILED) {
                copyUrlToClipboard()
                Toast.makeText(this@CheckUpdateActivity, "下载失败，链接已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun inflateBinding() = ActivityCheckUpdateBinding.inflate(layoutInflater)

    override fun initView() {
        // 返回
        binding.btnBack.setOnClickListener { finish() }

        // 立即更新
        binding.btnUpdate.setOnClickListener { onUpdate() }

        // 重新检查
        binding.btnRecheck.setOnClickListener { checkUpdate() }

        // 查看更新日志 - 跳转到版本日志页面
        // 点击查看更新日志按钮，跳转到VersionLogActivity
        binding.btnVersionLog.setOnClickListener {
            startActivity(Intent(this, VersionLogActivity::class.java))
        }

        // 显示当前版本号
        binding.tvCurrentVersion.text = "当前版本 v${getCurrentVersion()}"
        
        // 注册下载完成广播接收器
        // 动态注册广播接收器，监听下载完成状态
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The flag argument exists only from API 33, so older releases register through the
        // overload without flags.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(downloadReceiver, filter)
        }

        // 开始检查
        checkUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理广播接收器
        // 销毁时注销广播接收器
        try {
            // unregisterReceiver throws if the receiver is not currently registered; the catch
            // absorbs that.
            unregisterReceiver(downloadReceiver)
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun getCurrentVersion(): String {
        return try {
            // A null versionName and a failed lookup both fall back to the same fixed string.
            packageManager.getPackageInfo(packageName, 0).versionName ?: "0.1.0"
        } catch (e: Exception) {
            "0.1.0"
        }
    }

    private fun getVersionCode(): Int {
        return try {
            // This value is sent as version_code in the check request; a failed lookup sends the
            // fixed fallback instead.
            packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: Exception) {
            29
        }
    }

    /**
     * Disables re-check and hides both result panels while the request runs; the finally block
     * re-enables the button whether the check succeeds, fails or throws.
     */
    private fun checkUpdate() {
        // 显示检查中
        binding.btnRecheck.isEnabled = false
        binding.checkingBox.visibility = View.VISIBLE
        binding.latestBox.visibility = View.GONE
        binding.updateBox.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // 调用检查版本接口
                // 查询服务器获取最新版本信息
                val service = ApiClient.getService(this@CheckUpdateActivity)
                val resp = service.genericGet("api/version/check?version_code=${getVersionCode()}")
                val data = resp.data

                // Success needs code 1 and a non-null data map; missing fields become empty
                // strings, and a has_update that is neither Boolean nor Number counts as no
                // update.
                if (resp.code == 1 && data != null) {
                    val latestVersion = data["latest_version"]?.toString() ?: ""
                    val updateLog = data["update_log"]?.toString() ?: ""
                    val updateUrlApi = data["update_url"]?.toString() ?: ""
                    // has_update 可能是 Boolean / Number，需兼容解析
                    val hasUpdateApi = when (val h = data["has_update"]) {
                        is Boolean -> h
                        is Number -> h.toInt() == 1
                        else -> false
                    }

                    // 显示版本信息
                    binding.tvLatestVersion.text = "v$latestVersion"
                    // Escaped line breaks from the server, the two characters backslash and n,
                    // become real newlines, so a\nb shows as two lines.
                    binding.tvUpdateLog.text = updateLog.replace("\\n", "\n")

                    // 有更新日志时显示日志区
                    if (updateLog.isNotEmpty()) {
                        // This section is only made visible here; nothing in this class hides it
                        // again.
                        binding.logSection.visibility = View.VISIBLE
                    }

                    // 控制显示（只认服务端 has_update）
                    if (hasUpdateApi) {
                        binding.updateBox.visibility = View.VISIBLE
                        // An empty update_url is still stored here, and onUpdate then shows the
                        // invalid-address toast.
                        updateUrl = updateUrlApi
                    } else {
                        binding.latestBox.visibility = View.VISIBLE
                    }
                } else {
                    Toast.makeText(this@CheckUpdateActivity, "检查失败，请重试", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // 网络失败只提示检查失败
                Toast.makeText(this@CheckUpdateActivity, "检查失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                binding.checkingBox.visibility = View.GONE
                binding.btnRecheck.isEnabled = true
            }
        }
    }

    private fun onUpdate() {
        val url = updateUrl
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show()
            return
        }

        // Android 8.0+ 需要请求安装权限
        // 检查并请求"安装未知来源应用"权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without permission this opens the per-package setting and returns, so the download
            // starts only on a later tap after the user grants it.
            if (!packageManager.canRequestPackageInstalls()) {
                Toast.makeText(this, "请先允许安装未知来源应用", Toast.LENGTH_LONG).show()
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    // 如果无法打开设置页面，复制URL到剪贴板
                    copyUrlToClipboard()
                    Toast.makeText(this, "无法打开设置，下载链接已复制", Toast.LENGTH_LONG).show()
                }
                return
            }
        }

        startDownload(url)
    }
    
    // 使用系统下载管理器开始下载
    // - 使用 DownloadManager 下载 APK
    // - 配置下载请求（标题、描述、通知可见性、存储路径）
    private fun startDownload(url: String) {
        try {
            val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Example: .../v2/app-release.apk gives xunhuan_app-release.apk, while
            // .../download?id=3 gives xunhuan_xunhuan_update.apk, because the fallback name
            // already carries the prefix.
            val fileName = "xunhuan_" + getDownloadFileName(url)

            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("寻欢社区 更新")
                .setDescription("正在下载新版本，完成后点击通知安装")
                .setMimeType("application/vnd.android.package-archive")
                // 启用通知可见性和完成通知
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // 设置存储位置为应用私有Downloads目录
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName)
                .setAllowedOverMetered(true)
            
            // The id lets the receiver tell this download's completion apart from others; a second
            // tap overwrites it, so only the latest download is matched.
            downloadId = dm.enqueue(request)
            // 提示用户在通知栏查看进度
            Toast.makeText(this, "已开始下载，请下拉通知栏查看", Toast.LENGTH_SHORT).show()
            
        } catch (e: Exception) {
            // 下载失败时复制URL到剪贴板
            // 下载管理器不可用时，复制下载链接让用户手动下载
            copyUrlToClipboard()
            Toast.makeText(this, "下载失败，链接已复制到剪贴板", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun getDownloadFileName(url: String): String {
        // 从URL中提取文件名，如果不是 .apk 则使用默认名称
        return url.trimEnd('/').substringAfterLast('/').let {
            // Trailing slashes are removed before the last segment is taken, so .../pkg.apk/ still
            // yields pkg.apk; the .apk test is case-sensitive.
            if (it.endsWith(".apk")) it else "xunhuan_update.apk"
        }
    }
    
    // 安装下载完成的APK
    // 使用 FileProvider 安装APK
    private fun installApk(localUri: String?) {
        val file = if (!localUri.isNullOrEmpty() && localUri.startsWith("file://")) {
            val path = Uri.parse(localUri).path ?: ""
            File(path)
        } else {
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // 使用 "xunhuan_" 前缀
            File(dir, "xunhuan_" + (updateUrl?.let { getDownloadFileName(it) } ?: "update.apk"))
        }
        if (!file.exists()) {
            Toast.makeText(this, "安装包不存在，请重新下载", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // 使用FileProvider生成内容URI（Android 7.0+需要）
            val authority = "${packageName}.fileprovider"
            // getUriForFile throws if the file lies outside the paths configured for this
            // authority; the catch below reports that and copies the link.
            val uri = FileProvider.getUriForFile(this, authority, file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // NEW_TASK lets the installer start as its own task, and the read grant lets it
                // open the content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: Exception) {
            copyUrlToClipboard()
            Toast.makeText(this, "安装失败：${e.message}，链接已复制", Toast.LENGTH_LONG).show()
        }
    }
    
    // 复制下载URL到剪贴板
    // 下载失败时，将下载链接复制到剪贴板，方便用户手动下载
    private fun copyUrlToClipboard() {
        // Returns without copying when no URL has been stored.
        val url = updateUrl ?: return
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("update_url", url)
        cm.setPrimaryClip(clip)
    }
}
