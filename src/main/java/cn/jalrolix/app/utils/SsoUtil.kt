package cn.jalrolix.app.utils

import android.content.Context
import android.net.Uri
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.net.ApiClient
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking

//给本站 H5 页面带上登录 token（hash 路由的放进 #/ 之后），其他站点原样返回
object SsoUtil {
    // The web portal (ActivityCenterActivity) and the API server are the app's own hosts.
    private val ownHosts get() = listOf("portal.example", Uri.parse(ApiClient.BASE_URL).host)

    fun inject(context: Context, url: String): String {
        val host = Uri.parse(url).host ?: return url
        if (ownHosts.none { host.equals(it, ignoreCase = true) }) return url
        val token = runBlocking { TokenManager(context).getToken() }
        if (token.isEmpty()) return url
        val param = "token=" + URLEncoder.encode(token, "UTF-8")
        val route = url.indexOf("#/")
        if (route >= 0) return url + (if (url.indexOf('?', route) >= 0) "&" else "?") + param
        val cut = url.indexOf('#').let { if (it < 0) url.length else it }
        val head = url.substring(0, cut)
        return head + (if (head.contains('?')) "&" else "?") + param + url.substring(cut)
    }
}
