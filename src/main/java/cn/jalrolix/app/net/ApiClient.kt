/*
 * Lazily builds one ApiService and one PostManageApi and caches them for the life of the process.
 * Each getter uses double-checked locking on this object, and both call retrofit(), which builds a
 * fresh OkHttpClient with the auth interceptor, logging and timeouts.
 */
package cn.jalrolix.app.net

import android.content.Context
import cn.jalrolix.app.data.TokenManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

//创建并缓存接口服务实例，请求经 AuthInterceptor 注入 Bearer
object ApiClient {
    // The JVM system property "jalrolix.baseUrl" overrides the given URL.
    val BASE_URL: String = System.getProperty("jalrolix.baseUrl") ?: "https://api.forum.example/public/index.php/"

    /**
     * Volatile so a service assigned inside the lock is visible to threads that read it without
     * locking; stays null until the first getter call.
     */
    @Volatile private var apiService: ApiService? = null
    @Volatile private var postManageApi: PostManageApi? = null

    fun getService(context: Context): ApiService {
        return apiService ?: synchronized(this) {
            // The second null check stops two threads that both saw null from building two
            // services, and the application context keeps the cached service from holding a
            // short-lived context.
            apiService ?: retrofit(context.applicationContext)
                .create(ApiService::class.java)
                .also { apiService = it }
        }
    }

    /**
     * Calls retrofit() again, so this service gets its own client and connection pool, separate
     * from ApiService's.
     */
    fun getPostManageService(context: Context): PostManageApi {
        return postManageApi ?: synchronized(this) {
            postManageApi ?: retrofit(context.applicationContext)
                .create(PostManageApi::class.java)
                .also { postManageApi = it }
        }
    }

    private fun retrofit(context: Context): Retrofit {
        val tokenManager = TokenManager(context)

        // 日志
        val logging = HttpLoggingInterceptor().apply {
            // BASIC logs only request and response lines, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }

        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokenManager))
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
