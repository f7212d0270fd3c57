package app.game.queue.impl

import app.base.config.StartConfig
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * 游戏排队的状态常量与时长配置。
 */
object GameQueue: KoinComponent {


    private const val TAG = "GameQueue"

    const val STATE_NONE = 0

    const val STATE_QUEUED = 1

    const val STATE_READY = 2

    const val STATE_RUNNING = 3

    const val STATE_PAUSED = 4

    /**
     * Failure and end states start at 11, apart from the 0–4 progress states.
     */
    const val STATE_FAILED = 11

    const val STATE_TIMED_OUT = 12

    const val STATE_CLOSED = 13

    /** 排队等待最大时长。 */
    const val MAX_WAIT_SECONDS = 120L

    /** 游玩最大时长默认值。 */
    private const val MAX_PLAY_SECONDS_DEFAULT = 120L

    /**
     * Looked up from Koin on every access, not cached.
     */
    private val config: StartConfig
        get() = get<StartConfig>()

    // 两个分支当前取值相同
    val MAX_PLAY_SECONDS: Long
        get() = if (config.isTestEnv()) MAX_PLAY_SECONDS_DEFAULT else MAX_PLAY_SECONDS_DEFAULT

    /**
     * Seconds an allocated machine is held after the queue succeeds before it is released; the
     * success countdown starts from it.
     */
    fun releaseAndGetTimeout(): Long = MAX_WAIT_SECONDS

    /** 排队轮询间隔。 */
    const val POLL_INTERVAL_MS = 1000L

}
