package cn.jalrolix.app.utils

import android.content.Context
import android.net.Uri
import cn.jalrolix.app.data.TokenManager
import cn.jalrolix.app.net.ApiClient
import cn.jalrolix.app.net.ApiResponse
import cn.jalrolix.app.net.AuthInterceptor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

//上传图片：multipart 字段 file 提交到 api/upload/image，返回 data.url，失败返回 null
object UploadUtil {
    suspend fun upload(context: Context, uri: Uri): String? = withContext(Dispatchers.IO) {
        try {
            val resolver = context.contentResolver
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return@withContext null
            val type = (resolver.getType(uri) ?: "application/octet-stream").toMediaTypeOrNull()
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", uri.lastPathSegment ?: "image", bytes.toRequestBody(type))
                .build()
            val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(TokenManager(context.applicationContext)))
                .build()
            val request = Request.Builder().url(ApiClient.BASE_URL + "api/upload/image").post(body).build()
            val text = client.newCall(request).execute().use { it.body?.string() } ?: return@withContext null
            val resp: ApiResponse<Map<String, Any?>> =
                Gson().fromJson(text, object : TypeToken<ApiResponse<Map<String, Any?>>>() {}.type)
            if (resp.code != 1) return@withContext null
            (resp.data?.get("url") as? String)?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }
}
