package cn.jalrolix.app.ui

// 颜色变量集中管理
// 统一管理页面配色
object ColorTokens {
    const val BRAND_DEEP = 0xFFD46B08.toInt()       // 品牌深色
    const val AMBER = 0xFFE6A817.toInt()       // 琥珀色
    const val AMBER_BRIGHT = 0xFFFAAD14.toInt()  // 亮琥珀色
    const val DARK_GOLD = 0xFF5A4500.toInt()       // 深金
    const val NOTICE = 0xFFB4235A.toInt()          // 深粉
    const val SILVER = 0xFFC0C0C0.toInt()        // 银色
    const val BRONZE = 0xFFCD7F32.toInt()        // 古铜色
    const val GOLD = 0xFFFFD700.toInt()          // 金色
    const val ANNOUNCE = 0xFFFF85C0.toInt()      // 公告色

    // 标签/渐变色
    const val TAG_TOP = 0xFFFF8C00.toInt()          // 标签橙色
    const val DANGER = 0xFFD92D20.toInt()           // 错误/危险色
    const val PINK = 0xFFE83A75.toInt()              // 粉色

    // 文字色
    const val TEXT = 0xFF333333.toInt()            // 主文字色（中深色）
    const val TEXT_MID = 0xFF555555.toInt()        // 中等文字色
    const val TEXT_STRONG = 0xFF15181D.toInt()      // 强文字色（近黑）
    const val TEXT_TITLE = 0xFF222222.toInt()      // 标题文字色
    const val TEXT_SUB = 0xFF999999.toInt()          // 次要文字色
    const val TEXT_SECONDARY = 0xFF5B6472.toInt()    // 次要文字色（冷灰）
    const val TEXT_TIME = 0xFFBBBBBB.toInt()       // 时间文字色
    const val TEXT_DARK = 0xFF1A1A1A.toInt()        // 深色文字
    const val TEXT_DISABLED = 0xFF9CA3AF.toInt()    // 禁用文字色

    // 背景色
    const val BG_LIGHT = 0xFFE8E8E8.toInt()        // 浅背景（轻灰）
    const val BG_PAGE = 0xFFF5F6F8.toInt()          // 页面背景（微蓝白）
    const val BG_NEAR_WHITE = 0xFFF9F9F9.toInt()   // 近白背景
    const val BG_COVER = 0xFFF5F5F5.toInt()          // 封面背景
    const val BG_BRAND_TINT = 0xFFFFF7EF.toInt()     // 品牌色浅底
    const val BG_GREEN_TINT = 0xFFF6FFED.toInt()        // 绿色浅底
    const val BG_RED_TINT = 0xFFFFF1F0.toInt()      // 红色浅底
    const val BG_AMBER_TINT = 0xFFFFF7E6.toInt()    // 琥珀浅底

    // 辅助文字/边框
    const val GRAY = 0xFF9E9E9E.toInt()            // 灰色文字
    const val GRAY_LIGHT = 0xFFCCCCCC.toInt()      // 浅灰色
    const val GRAY_MID = 0xFF666666.toInt()        // 中灰色
    const val WHITE_ALPHA_CC = 0xCCFFFFFF.toInt() // 半透明白

    // 边框及其他
    const val BORDER = 0xFFEEF0F3.toInt()        // 边框浅灰
    const val BORDER_LIGHT = 0xFFF0F0F0.toInt()    // 边框微灰
    const val BORDER_STRONG = 0xFFE3E6EB.toInt()  // 边框深灰
    const val GREEN = 0xFF43E97B.toInt()         // 绿色
    const val GREEN_LIGHT = 0xFF52C41A.toInt()     // 浅绿色
    const val RED = 0xFFF5222D.toInt()           // 红色
    const val BRAND_600 = 0xFFE85D00.toInt()        // 品牌 600 深一档
    const val BRAND_700 = 0xFFB8460A.toInt()        // 品牌 700 暗主色
    const val BRAND_800 = 0xFFA63D06.toInt()        // 品牌 800 最深
    const val BRAND_50 = 0xFFFFF4EC.toInt()         // 品牌 50 浅品牌底
    const val BRAND_500 = 0xFFFF6A00.toInt()        // 品牌强调亮橙
    const val INFO = 0xFF4A90D9.toInt()            // 信息蓝
    const val INFO_DEEP = 0xFF357ABD.toInt()        // 深信息蓝
    const val SUCCESS = 0xFF07C160.toInt()          // 成功绿
    const val WARNING = 0xFFDAA520.toInt()          // 警告黄
    const val BRAND_HEX = "#B8460A"
    const val NOTICE_HEX = "#B4235A"
}
