/*
 * Checks the app's small helpers: error-to-message mapping, relative time formatting, the
 * single-click guard and token injection into web URLs. The tests run under the shared Robolectric
 * base, so the helpers get an application context and each test starts logged out.
 */
package cn.jalrolix.app

import android.view.View
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.utils.ErrorMapper
import cn.jalrolix.app.utils.SsoUtil
import cn.jalrolix.app.utils.TimeUtils
import cn.jalrolix.app.utils.setOnSingleClickListener
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UtilsTest : StubTest() {

    @Test
    fun errorMapperNamesEachKindOfFailure() {
        // A parse failure may arrive as a Gson exception or as an IllegalStateException carrying
        // Gson's Expected BEGIN_OBJECT text. A plain RuntimeException falls through to the generic
        // message.
        val cases = mapOf(
            SocketTimeoutException() to "请求超时，请稍后重试",
            HttpException(Response.error<Any>(502, "".toResponseBody())) to "服务器错误（502）",
            JsonSyntaxException("bad") to "数据解析失败",
            IllegalStateException("Expected BEGIN_OBJECT") to "数据解析失败",
            MalformedJsonException("bad") to "数据解析失败",
            ConnectException() to "网络连接失败，请检查网络",
            RuntimeException() to "请求失败，请稍后重试",
        )
        cases.forEach { (e, text) -> assertEquals(text, ErrorMapper.userMessage(e)) }
    }

    @Test
    fun formatSmartGivesRelativeTimesThenTheDate() {
        val now = System.currentTimeMillis()
        // Formats the moment sec seconds before now in the local yyyy-MM-dd HH:mm:ss form that
        // formatSmart parses.
        fun ago(sec: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(now - sec * 1000))
        assertEquals("刚刚", TimeUtils.formatSmart(ago(10)))
        // 305 s is 5 min 5 s, and the extra seconds are dropped.
        assertEquals("5分钟前", TimeUtils.formatSmart(ago(305)))
        assertEquals("3小时前", TimeUtils.formatSmart(ago(3 * 3600 + 5)))
        assertEquals("6天前", TimeUtils.formatSmart(ago(6 * 86400 + 5)))
        assertEquals("2024-01-02", TimeUtils.formatSmart("2024-01-02 08:00:00"))
        // Unix seconds, and milliseconds as Gson's Double.
        assertEquals("5分钟前", TimeUtils.formatSmart(now / 1000 - 305))
        // 7,205,000 ms is 2 h 0 min 5 s, passed as a Double the way Gson delivers numbers.
        assertEquals("2小时前", TimeUtils.formatSmart((now - 7_205_000).toDouble()))
        assertEquals("", TimeUtils.formatSmart(null))
        // Text that is not a time comes back as it is.
        assertEquals("昨日", TimeUtils.formatSmart("昨日"))
    }

    @Test
    fun singleClickIgnoresARepeatWithinHalfASecond() {
        var clicks = 0
        val view = View(app).apply { setOnSingleClickListener { clicks++ } }
        view.performClick()
        // The second click comes within 500 ms of the first, so it is dropped.
        view.performClick()
        assertEquals(1, clicks)
        Thread.sleep(550)
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun ssoPlacesTheTokenInTheHashRouteOrBeforeTheFragment() {
        val page = "https://portal.example/#/a?x=1"
        // While logged out, the URL comes back unchanged.
        assertEquals(page, SsoUtil.inject(app, page))
        loginAs("alice")
        val t = runBlocking { TokenManager(app).getToken() }
        assertEquals("$page&token=$t", SsoUtil.inject(app, page))
        // The token joins the existing query after id=2 and is placed before the #top fragment.
        assertEquals("${ApiClient.BASE_URL}page?id=2&token=$t#top", SsoUtil.inject(app, "${ApiClient.BASE_URL}page?id=2#top"))
    }
}
