/*
 * Downloads a file over HTTP into the app's external Downloads folder in 8 KB chunks, reporting a
 * percentage to a callback and to an ongoing notification, then swaps that notification for one
 * whose tap opens the package installer. downloadApk runs entirely on the IO dispatcher and
 * creates the channel before posting anything. Progress, completion and the cancel on failure all
 * share one notification ID, so each post replaces the previous one. installApk and the completion
 * notification build the same VIEW intent through a FileProvider authority derived from the
 * package name.
 */
package cn.jalrolix.app.net

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 轻量 APK 下载 + 安装
 * - 使用简单流式下载，回调百分比进度
 * - 通知栏显示进度
 */
object DownloadHelper {

    private const val CHANNEL_ID = "app_download"
    /**
     * One ID for progress, completion and cancel, so notifications replace each other instead of
     * stacking.
     */
    private const val NOTIFY_ID = 2001

    /**
     * Built on first use and reused by every download in the process.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    /**
     * @param url     APK 下载地址
     * @param fileName 保存文件名
     * @param onProgress 下载进度百分比 0-100
     * @return 下载后的文件，失败时抛出异常
     */
    suspend fun downloadApk(
        ctx: Context,
        url: String,
        fileName: String,
        onProgress: (Int) -> Unit = {}
    ): File = withContext(Dispatchers.IO) {
        // On Android O and later, a notification posted to a channel that does not exist is not
        // shown, so the channel is created first.
        ensureChannel(ctx)

        // Falls back to the external files root when the Downloads subfolder is unavailable; the
        // !! throws if both lookups return null.
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: ctx.getExternalFilesDir(null)!!
        if (!dir.exists()) dir.mkdirs()
        // outputStream truncates, so an existing file with the same name is overwritten.
        val file = File(dir, fileName)

        val req = Request.Builder().url(url).build()
        try {
            // execute() blocks, which is why the whole function runs on Dispatchers.IO; use closes
            // the response on every path.
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                val body = resp.body ?: throw IOException("empty body")
                // contentLength is -1 when the length is unknown, which keeps the percentage at 0
                // for the whole download.
                val total = body.contentLength()
                var written = 0L
                val stream = body.byteStream()
                file.outputStream().use { out ->
                    val buf = ByteArray(8192)
                    while (true) {
                        val n = stream.read(buf)
                        if (n == -1) break
                        out.write(buf, 0, n)
                        written += n
                        // The multiplication is done in Long to avoid overflow on large files. For
                        // example, 4096 bytes written of 8192 gives 409600 / 8192 = 50.
                        val pct = if (total > 0) ((written * 100) / total).toInt() else 0
                        // This runs once per chunk, even when the percentage has not changed, and
                        // on the IO thread, so UI callers must switch threads themselves.
                        onProgress(pct)
                        // 更新通知栏进度
                        notifyProgress(ctx, pct)
                    }
                    out.flush()
                }
            }
        } catch (e: IOException) {
            // A broken download takes its progress notification with it.
            (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).cancel(NOTIFY_ID)
            // Rethrown so the caller sees the failure, and notifyDone is never reached.
            throw e
        }

        // This is posted only after both streams are closed, so the file is complete when the user
        // taps install.
        notifyDone(ctx, file)
        file
    }

    /** 安装 APK */
    fun installApk(ctx: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority has a path that covers the file's directory.
            val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The read grant lets the installer open the content URI, and NEW_TASK is needed
            // because ctx may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    // ── 通知栏 ─────────────────────────────

    private fun ensureChannel(ctx: Context) {
        // Channels exist only from API 26; on older versions the builder's channel ID is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                val ch = android.app.NotificationChannel(
                    CHANNEL_ID, "应用下载",
                    android.app.NotificationManager.IMPORTANCE_LOW
                ).apply { description = "APK 下载进度通知" }
                nm.createNotificationChannel(ch)
            }
        }
    }

    private fun notifyProgress(ctx: Context, pct: Int) {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        val n = androidx.core.app.NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("正在下载")
            .setContentText("$pct%")
            .setProgress(100, pct, false)
            .setOngoing(true)
            .build()
        nm.notify(NOTIFY_ID, n)
    }

    private fun notifyDone(ctx: Context, file: File) {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        val installIntent = run {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file),
                    "application/vnd.android.package-archive")
                // The two flags are distinct bits, so adding them equals or-ing them.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 or later.
            PendingIntent.getActivity(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val n = androidx.core.app.NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle("下载完成")
            .setContentText("点击安装 ${file.name}")
            .setContentIntent(installIntent)
            .setAutoCancel(true)
            .setProgress(0, 0, false)
            .build()
        nm.notify(NOTIFY_ID, n)
    }
}
