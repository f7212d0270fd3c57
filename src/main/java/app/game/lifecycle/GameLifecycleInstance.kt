/*
 * Listener that logs game show and hide events; each callback then posts an empty block to the
 * main thread, doing nothing else.
 */
package app.game.lifecycle

import app.common.utils.MainThreadHelper
import app.events.Listener
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent

/**
 * 游戏开始与停止时的生命周期回调
 */
class GameLifecycleInstance : Listener, KoinComponent {

    override fun onShow() {
        Logger.i("GameLifecycleInstance-play")
        MainThreadHelper.runOnMainThread { }
    }

    override fun onHide() {
        Logger.i("GameLifecycleInstance-stop")
        MainThreadHelper.runOnMainThread { }
    }

}
