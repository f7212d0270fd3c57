package app.event

/**
 * 前置窗口消息
 */
data class EventForeWindow(val foreWindowInfo : String = "", val width : Int, val height : Int)  {
}
