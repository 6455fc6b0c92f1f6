/*
 * Immutable record for one app or game entry in the game center. Fields with defaults can be left
 * out when building it.
 */
package cn.jalrolix.app.ui.gamecenter

data class AppItem(
    val id: Int,
    val name: String,
    val sub: String,
    val originalName: String = "",
    val pkg: String,
    val iconUrl: String,
    val downloadUrl: String = "",
    val playOnline: Boolean = false,
    val versionName: String,
    val versionCode: Int,
    val sizeMb: Double,
    val category: String,
    val subCategory: String = "",
    val tags: String = "",
    val welfareText: String = ""
)
