package cn.jalrolix.app.utils

import android.view.View

//防重复点击：距上次有效点击不足 500ms 的点击被忽略（每个 View 各自计时）
fun View.setOnSingleClickListener(block: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener { v ->
        val now = System.currentTimeMillis()
        if (last != null && now - last!! < 500) return@setOnClickListener
        last = now
        block(v)
    }
}
