package app.codes.map

/**
 * Receives the clicks of the queue float ball; [FloatViewManager] passes them on to the handler it
 * holds.
 */
interface FloatBallClickHandler {
    fun onBallClick()
    fun onForegroundConclude()
    fun onBallClickReport()
}
