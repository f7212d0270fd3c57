package app.event

/**
 * 场景化任务，游戏内
 */
data class EventGetSceneTaskResult(
    val taskId: String, val filter: String,
    val loginGameScene: Boolean = true,
)
