/*
 * Checks two simple screens. DrawActivity must load the portal's draw route in its WebView, with
 * the stored token URL-encoded as a query parameter. VersionLogActivity must show each version as
 * one child of llLogs, newest first.
 */
package cn.jalrolix.app

import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.databinding.ActivityDrawBinding
import cn.jalrolix.app.databinding.ActivityVersionLogBinding
import cn.jalrolix.app.ui.DrawActivity
import cn.jalrolix.app.ui.VersionLogActivity
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DrawAndVersionLogTest : StubTest() {

    @Test
    fun drawPageOpensThePortalsDrawRouteWithTheToken() {
        loginAs("alice")
        // getToken is a suspend function, hence runBlocking. It is read after login so it is the
        // token the screen will use.
        val token = runBlocking { TokenManager(app).getToken() }
        val b = binding<ActivityDrawBinding>(launch(DrawActivity::class.java))
        assertEquals(
            "https://portal.example/#/activity-draw?token=" + URLEncoder.encode(token, "UTF-8"),
            shadowOf(b.webView).lastLoadedUrl
        )
    }

    @Test
    fun versionLogListsEveryVersionNewestFirst() {
        val b = binding<ActivityVersionLogBinding>(launch(VersionLogActivity::class.java))
        waitUntil { b.llLogs.childCount == 3 }
        // Each version row holds its name, its date and its change lines joined by newlines.
        assertEquals(listOf("v2.0.0", "2025-01-01", "全新游戏中心\n积分商城上线\n修复已知问题"), texts(b.llLogs.getChildAt(0)))
        assertEquals("v1.0.0", texts(b.llLogs.getChildAt(2)).first())
    }
}
