package app.viewmodel

import com.tencent.start.sdk.listener.CGHttpRequestListener
import f.l.a.j_2

/**
 * Only logs the outcome; a failed save is neither retried nor reported to the caller.
 */
internal class SaveAllShortcutOrderListener : CGHttpRequestListener {
    override fun onSuccess(response: String) {
        j_2.c("HomeViewModelV2 saveAllShortcutOrder onSuccess: $response")
    }

    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        j_2.c("HomeViewModelV2 saveAllShortcutOrder onError: $module-$errorCode-$subCode")
    }
}
