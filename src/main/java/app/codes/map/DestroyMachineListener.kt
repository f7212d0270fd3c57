/*
 * Reports the outcome of a destroy-machine request, whose messages describe clearing disk data. On
 * both paths the caller's callback runs first, on the thread that delivers the result. A message
 * is then posted to the main handler for the top activity, falling back to ActivityStack.context.
 * A StartBaseActivity shows the message through its own startToastManager. Any other context gets
 * a custom-layout toast through ToastManager.
 */
package app.codes.map

import app.common.utils.MainThreadHelper
import app.floatball.activity.TopActivityFinder
import app.game.popup.ToastManager
import app.util.Logger2
import app.toast.ToastBuilder
import app.upgrade.activity.ActivityStack
import app.util.device.isInvalidSeatError
import com.tencent.start.R
import com.tencent.start.sdk.listener.CGHttpRequestListener
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData

class DestroyMachineListener(
    private val action: (() -> Unit)?,
    private val onError: ((Int, Int, Int) -> Unit)?
) : CGHttpRequestListener {
    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        Logger2.log("VmStateManager destroyMachine onError: $module-$errorCode-$subCode", *emptyArray())
        // This runs outside the main-thread post, before the message is built.
        onError?.invoke(module, errorCode, subCode)
        MainThreadHelper.getMainHandler().post {
            // When neither an activity nor a context is available, no message is shown.
            val activity = TopActivityFinder.findTopActivity() ?: ActivityStack.context
            activity?.apply {
                // An invalid-seat error gets its own text without codes; every other error shows
                // the module, error code and sub code.
                val msg = if (isInvalidSeatError(module, errorCode, subCode)) {
                    getString(R.string.clear_disk_data_failed_not_closed)
                } else {
                    getString(R.string.clear_disk_data_failed, module, errorCode, subCode)
                }
                if (this !is StartBaseActivity) {
                    // Any toast still showing is cancelled before the new one is added.
                    ToastManager.currentToast?.cancel()
                    ToastBuilder(this, R.layout.layout_custom_toast).let {
                        it.setMessage(msg)
                        ToastManager.add(it.build())
                    }
                } else startToastManager.show(MessageData(msg, duration = 2000, type = 10))
            }
        }
    }

    override fun onSuccess(response: String) {
        Logger2.log("VmStateManager destroyMachine onSuccess: $response", *emptyArray())
        // The success callback runs before the message is posted and does not wait for it.
        action?.invoke()
        MainThreadHelper.getMainHandler().post {
            val activity = TopActivityFinder.findTopActivity() ?: ActivityStack.context
            activity?.apply {
                val msg = getString(R.string.clear_disk_data_success)
                if (this !is StartBaseActivity) {
                    ToastManager.currentToast?.cancel()
                    val toast = ToastBuilder(this, R.layout.layout_custom_toast)
                    toast.setMessage(msg)
                    ToastManager.add(toast.build())
                } else {
                    startToastManager.show(MessageData(msg, duration = 2000, type = 10))
                }
            }
        }
    }
}
