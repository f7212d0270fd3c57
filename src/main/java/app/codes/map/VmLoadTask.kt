/*
 * Requests VM info with the user token, handing the response to VmInfoRequestListener.
 */
package app.codes.map

import app.common.utils.MainThreadHelper
import app.util.Logger2

/**
 * 获取当前实例的信息
 *
 * @param callback 回调
 * @param autoRetry 出错是否尝试再次获取
 */
internal suspend fun VmStateManager.VmLoadTask(callback: ((Boolean) -> Unit)?, autoRetry: Boolean) {
    val token = userAuthManager.getToken()
    // Without a token no request is made: the last-load time resets to 0, queued reloads are
    // cancelled and the callback gets true.
    if (token.isEmpty()) {
        Logger2.e("VmStateManager loadVmInfoTask token is empty")
        _lastLoadVMInfoTime = 0
        taskWeakHandler.removeCallbacks(loadVmInfoRunnable)
        MainThreadHelper.runOnMainThread { callback?.invoke(true) }
        return
    }

    api.requestVmInfo(token, "", VmInfoRequestListener(this, callback, autoRetry))
}
