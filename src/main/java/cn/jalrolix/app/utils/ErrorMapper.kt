package cn.jalrolix.app.utils

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

//把异常转成给用户看的短句
object ErrorMapper {
    fun userMessage(e: Throwable): String = when (e) {
        is SocketTimeoutException -> "请求超时，请稍后重试"
        is HttpException -> "服务器错误（${e.code()}）"
        // JsonSyntaxException is a JsonParseException. Retrofit's Gson converter lets a wrong
        // shape through as IllegalStateException and bad JSON as MalformedJsonException (an
        // IOException, so it is checked first).
        is JsonParseException, is IllegalStateException, is MalformedJsonException -> "数据解析失败"
        is IOException -> "网络连接失败，请检查网络"
        else -> "请求失败，请稍后重试"
    }
}
