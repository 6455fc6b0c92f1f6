package cn.jalrolix.app.ui

/**
 * 管理菜单项
 */
data class ManageMenuItem(
    val key: String,
    val label: String,
    val danger: Boolean = false
)
