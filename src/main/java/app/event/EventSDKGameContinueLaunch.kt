package app.event

/**
 * 场景是否继续启动
 */
data class EventSDKGameContinueLaunch(val scene:String, val isContinue:Boolean) {}
