/*
 * Copies each outgoing request and adds a fixed client header, the device id, and the stored token
 * under two header names when one exists, then passes it on.
 */
package cn.jalrolix.app.net

import cn.jalrolix.app.data.TokenManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

//自动给请求添加 token 与 deviceId
class AuthInterceptor(private val tokenManager: TokenManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
            .addHeader("X-App-Client", "uniappx")

        // 携带 Token（兼容 Bearer 与 X-Token）
        val token = runBlocking {
            tokenManager.getToken()
        }
        // An empty token leaves out both auth headers.
        if (token.isNotEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer $token")
            requestBuilder.addHeader("X-Token", token)
        }

        // 设备ID，即使未登录也提供
        val deviceId = runBlocking {
            tokenManager.getDeviceId()
        }
        requestBuilder.addHeader("X-Device-Id", deviceId)

        return chain.proceed(requestBuilder.build())
    }
}
