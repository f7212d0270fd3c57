package app.event

/**
 * 退出
 */
data class EventGameExit(val reason: ExitGameReason, val module:Int = 0, val errorCode:Int = 0, val subCode:Int = 0, val maintainTime:Long = 0, val isVip:Boolean = false, val msg:String = "", val source: ExitSource = ExitSource.FROM_DEFAULT) {
}
