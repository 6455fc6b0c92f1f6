/*
 * Covers the screens that open web content or downloads. In the activity centre, each event's
 * state decides what a tap does, and the web view adds the token to portal pages but not to other
 * hosts. The update test plays the download manager itself: it takes the queued request from
 * Robolectric's shadow, fetches the file from the stub server to the requested path, marks the
 * request successful and broadcasts completion. After that, the screen must start the installer.
 */
package cn.jalrolix.app

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityActivityCenterBinding
import cn.jalrolix.app.databinding.ActivityCheckUpdateBinding
import cn.jalrolix.app.databinding.ActivityWebviewBinding
import cn.jalrolix.app.databinding.ItemActivityBinding
import cn.jalrolix.app.ui.ActivityCenterActivity
import cn.jalrolix.app.ui.CheckUpdateActivity
import cn.jalrolix.app.ui.DrawActivity
import cn.jalrolix.app.ui.WebViewActivity
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebTest : StubTest() {

    @Test
    fun activityCentreListsEventsAndOpensThem() {
        val screen = launch(ActivityCenterActivity::class.java)
        val rv = binding<ActivityActivityCenterBinding>(screen).recyclerView
        waitUntil { rv.adapter?.itemCount == 4 }
        // RecyclerView binds only holders near the visible area, so each row is scrolled to and
        // waited for, then rebound before its views are read.
        fun row(i: Int): ItemActivityBinding {
            rv.scrollToPosition(i)
            waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
            return ItemActivityBinding.bind(rv.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        assertEquals(listOf("立即参与", "立即参与", "已结束", "未开始"), (0..3).map { row(it).tvStatus.text.toString() })
        assertEquals("摄影大赛", row(1).tvTitle.text)
        // The event dates are relative to today, running from yesterday to twenty days ahead.
        assertEquals("${LocalDate.now().minusDays(1)} ~ ${LocalDate.now().plusDays(20)}", row(1).tvDate.text)

        row(1).root.performClick()   // a portal page (target_type 2) opens in the web view
        val web = nextStarted(screen)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://portal.example/#/pages/activity/photo", web.getStringExtra("url"))
        // The first event opens the draw screen rather than a URL.
        row(0).root.performClick()
        assertEquals(DrawActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        row(2).root.performClick()
        assertEquals("活动已结束", toast())
        row(3).root.performClick()
        assertEquals("活动尚未开始", toast())
        // The ended and not-started events only toast, and earlier nextStarted calls emptied the
        // queue, so this null shows neither started anything.
        assertNull(nextStarted(screen))
    }

    @Test
    fun webViewAddsTheTokenForThePortalOnly() {
        loginAs("alice")
        val token = runBlocking { TokenManager(app).getToken() }
        // Launches the web view on url and returns the last URL Robolectric recorded it loading.
        fun loaded(url: String) =
            shadowOf(binding<ActivityWebviewBinding>(launch(WebViewActivity::class.java, Intent().putExtra("url", url))).webView).lastLoadedUrl
        // The hash route has no query yet, so the URL-encoded token is appended after a question
        // mark.
        assertEquals("https://portal.example/#/pages/activity/photo?token=" + URLEncoder.encode(token, "UTF-8"),
            loaded("https://portal.example/#/pages/activity/photo"))
        // A URL on another host is loaded without a token.
        assertEquals("https://img.example.com/photo1.png", loaded("https://img.example.com/photo1.png"))
        // The portal's secure pages, token and all, run no plain-http scripts.
        val web = binding<ActivityWebviewBinding>(launch(WebViewActivity::class.java, Intent().putExtra("url", "https://portal.example/")))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.settings.mixedContentMode)
    }

    @Test
    fun newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        val screen = launch(CheckUpdateActivity::class.java)
        val b = binding<ActivityCheckUpdateBinding>(screen)
        waitUntil { b.updateBox.isShown }
        assertEquals("v2.0.0", b.tvLatestVersion.text)
        assertEquals("全新游戏中心\n积分商城上线\n修复已知问题", b.tvUpdateLog.text)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        b.btnUpdate.performClick()

        // Play the download manager: fetch the URL from the stand-in into the requested file, report completion.
        val request = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0))   // the first download id after Robolectric's reset
        // The download requests the URL of the version with the highest code.
        assertEquals(state.versions.maxBy { it.code }.url, request.uri.toString())
        val apk = URL(request.uri.toString()).openConnection()
        assertEquals("application/vnd.android.package-archive", apk.contentType)
        // Writes the file where the request asked, creating its folder first, as the download
        // manager would.
        File(request.destination.path!!).apply { parentFile!!.mkdirs(); writeBytes(apk.getInputStream().readBytes()) }
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        // peekNextStartedActivity leaves the intent in the queue, so nextStarted below still
        // returns it.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val install = nextStarted(screen)!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over as a FileProvider content URI whose file name carries version
        // 2.0.0.
        assertEquals(Uri.parse("content://cn.jalrolix.app.fileprovider/downloads/xunhuan_app-2.0.0.apk"), install.data)
        assertTrue(File(request.destination.path!!).length() > 0)
    }
}
