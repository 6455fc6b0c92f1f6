/*
 * Recursively turns Kotlin maps and lists into org.json objects and arrays. Keys are converted
 * with toString, and entries whose key is null are dropped. Nested maps and lists recurse through
 * each other, and any other value is passed to put unchanged, so org.json decides how it is
 * stored.
 */
package cn.jalrolix.app.ui

import org.json.JSONArray
import org.json.JSONObject

/**
 * 将 Map/List 递归转换为 org.json 类型（JSONObject/JSONArray）。
 * 键为 null 的条目会被跳过。
 */
fun Map<*, *>.toJsonObject(): JSONObject {
    val o = JSONObject()
    forEach { (k, v) ->
        if (k == null) return@forEach
        val key = k.toString()
        when (v) {
            is Map<*, *> -> o.put(key, v.toJsonObject())
            is List<*> -> o.put(key, v.toJsonArray())
            else -> o.put(key, v)
        }
    }
    return o
}

fun List<*>.toJsonArray(): JSONArray {
    val a = JSONArray()
    forEach { v ->
        when (v) {
            is Map<*, *> -> a.put(v.toJsonObject())
            is List<*> -> a.put(v.toJsonArray())
            else -> a.put(v)
        }
    }
    return a
}
