package app.event

/**
 * 游戏剩余时间通知事件。
 */
data class EventGameRemainSeconds(
    val format: String,
    val remainSeconds: Int,
    val serverTime: Long,
    val offlineTime: Long,
    val permissionType: Int,
    val permissionValue: Int,
    val permissionEndTime: Long, //权限到期时间
    val inSubscribeMode: Int,
    val isGameOwner: Int,
    val reason: Int,
)
