/*
 * Callback for saving recent shortcuts to the server; it only logs the response or the module,
 * code and subcode on error.
 */
package app.viewmodel

import com.tencent.start.sdk.listener.CGHttpRequestListener
import com.orhanobut.logger.Logger
internal class SaveRecentShortcutListener : CGHttpRequestListener {
    override fun onSuccess(response: String) {
        Logger.i("HomeViewModelV2 saveRecentShortcutRemote onSuccess: $response")
    }

    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        Logger.i("HomeViewModelV2 saveRecentShortcutRemote onError: $module-$errorCode-$subCode")
    }
}
