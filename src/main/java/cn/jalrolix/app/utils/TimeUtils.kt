package cn.jalrolix.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//相对时间：刚刚 / N分钟前 / N小时前 / N天前 / 日期
object TimeUtils {
    fun formatSmart(t: Any?): String {
        val raw = (t as? Number)?.toLong()?.toString() ?: t?.toString()?.trim().orEmpty()
        val ms = when {
            raw.matches(Regex("\\d{13}")) -> raw.toLong()
            raw.matches(Regex("\\d{10}")) -> raw.toLong() * 1000
            else -> runCatching {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(raw)!!.time
            }.getOrNull() ?: return if (raw == "null") "" else raw
        }
        val diff = (System.currentTimeMillis() - ms) / 1000
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${diff / 60}分钟前"
            diff < 86400 -> "${diff / 3600}小时前"
            diff < 86400 * 7 -> "${diff / 86400}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(ms))
        }
    }
}
