/*
 * Runs app start-up through AppInitManager and reports back to the screen on the main thread.
 * startInit stores the finished and error callbacks, then starts the run. resumeInit continues the
 * run with the same state and error handlers. Only STATE_FINISHED reaches the screen; other states
 * are ignored.
 */
package com.tencent.start.viewmodel

import android.os.Handler
import android.os.Looper
import app.codes.map.AppInitManager
import app.codes.map.StartupState
import app.upgrade.model.UpgradeInfo
import app.viewmodel.BaseViewModel
import com.tencent.start.di.InstanceCollection

/**
 * 闪屏页的初始化流程：通过AppInitManager按阶段执行，结果和错误码回到主线程交给页面处理。
 */
class SplashViewModel(
    override val instance: InstanceCollection,
    private val appInitManager: AppInitManager
) : BaseViewModel(instance) {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var onFinished: (() -> Unit)? = null
    private var onError: ((Int) -> Unit)? = null

    // 检查更新得到的升级或迁移信息
    val upgradeInfo: UpgradeInfo
        get() = appInitManager._upgradeInfo

    fun startInit(source: Int, finished: () -> Unit, error: (Int) -> Unit) {
        onFinished = finished
        onError = error
        appInitManager.runInit(source, ::onState, ::onInitError)
    }

    /**
     * 从中断处继续；skipCurrent为true时跳过出错的阶段。
     */
    fun resumeInit(skipCurrent: Boolean) {
        appInitManager.resumeInit(skipCurrent, ::onState, ::onInitError)
    }

    private fun onState(state: StartupState) {
        if (state == StartupState.STATE_FINISHED) {
            mainHandler.post { onFinished?.invoke() }
        }
    }

    private fun onInitError(code: Int) {
        mainHandler.post { onError?.invoke(code) }
    }

    override fun onCleared() {
        // Drops any pending posts and the callbacks, so neither callback can fire after the view
        // model is cleared.
        mainHandler.removeCallbacksAndMessages(null)
        onFinished = null
        onError = null
        super.onCleared()
    }
}
