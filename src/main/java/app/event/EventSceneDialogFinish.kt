package app.event

/**
 * 场景dialog关闭状态
 */
data class EventSceneDialogFinish(val scene:String, val isFinish:Boolean) {}
