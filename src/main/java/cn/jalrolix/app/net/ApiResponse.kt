package cn.jalrolix.app.net

//统一响应包裹
data class ApiResponse<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
)
