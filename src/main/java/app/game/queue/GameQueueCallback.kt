/*
 * Callbacks for a queue's start, position updates with category, and end.
 */
package app.game.queue

/**
 * 排队状态回调接口。
 */
interface GameQueueCallback {

    /** 开始排队。 */
    fun onQueueStart()
    fun onQueueUpdate(pos: Int, category: Int)
    fun onQueueEnd()
}
