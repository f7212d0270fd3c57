package app.event

/**
 * 游戏开始/停止转发
 */
data class EventGameRouterStatusChanged(
    val isStartRouter: Boolean = false,
    val msg: String = ""
)
