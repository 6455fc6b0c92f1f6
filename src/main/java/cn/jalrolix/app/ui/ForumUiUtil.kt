/*
 * Shared forum helpers: heat of 10000 or more is shown in units of w with one decimal, so 12345
 * gives 1.2w.
 */
package cn.jalrolix.app.ui

import android.graphics.Color

/* Forum-shared UI helpers (Kotlin top-level functions). */

fun formatHeat(n: Int): String =
    if (n >= 10000) "%.1fw".format(n / 10000.0) else n.toString()

fun parseColor(hex: String, fallback: String): Int = try {
    Color.parseColor(hex)
} catch (e: Exception) {
    Color.parseColor(fallback)
}
