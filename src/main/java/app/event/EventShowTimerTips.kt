package app.event

// 时间间隔区间tips内容变化
data class EventShowTimerTips(
    val msg: String = "",
    val second: Int = 0,
)
