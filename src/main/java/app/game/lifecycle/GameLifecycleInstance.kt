package app.game.lifecycle

import app.common.utils.MainThreadHelper
import app.events.Listener
import f.l.a.j_2
import org.koin.core.KoinComponent

/**
 * 游戏开始与停止时的生命周期回调
 */
class GameLifecycleInstance : Listener, KoinComponent {

    /**
     * Called when the game starts playing.
     */
    override fun onShow() {
        j_2.c("GameLifecycleInstance-play")
        MainThreadHelper.runOnMainThread { }
    }

    /**
     * Called when the game stops.
     */
    override fun onHide() {
        j_2.c("GameLifecycleInstance-stop")
        MainThreadHelper.runOnMainThread { }
    }

}
