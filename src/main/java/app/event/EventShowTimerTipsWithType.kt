package app.event

import kotlinx.serialization.json.JsonObject

// 时间间隔区间tips内容变化
data class EventShowTimerTipsWithType(
    val type: Int,
    val message: String,
    val second: Int,
    val extraData: JsonObject? = null
)
