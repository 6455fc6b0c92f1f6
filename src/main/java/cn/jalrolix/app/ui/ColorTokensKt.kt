/*
 * Turns any value into a number string, rounding Double and Float, with null giving "0".
 */
@file:JvmName("ColorTokensKt")

package cn.jalrolix.app.ui

fun fmtInt(v: Any?): String {
    if (v == null) return "0"
    return when (v) {
        is Double -> Math.round(v).toString()
        is Float -> Math.round(v).toString()
        is Number -> v.toString()
        else -> v.toString()
    }
}
