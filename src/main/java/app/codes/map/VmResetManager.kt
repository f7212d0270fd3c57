package app.codes.map

import com.tencent.start.R
import app.util.device.isDiskExpandError
import app.common.utils.MainThreadHelper
import app.toast.CustomAlertBuilder
import app.dialog.DialogPriority
import com.tencent.start.base.api.game.StartAPI
import app.user.data.VmItemInfo
import app.game.queue.LaunchQueueComponent
import com.tencent.start.sdk.listener.CGHttpWithMsgRequestListener
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.common.extension.startToast
import com.tencent.start.manager.UserAuthManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Runs the reset of the cloud machine described by vmItemInfo: it checks the preconditions, asks
 * the user to confirm, calls the reset API off the main thread and sends each outcome to
 * VmEventManager through reportState.
 */
class VmResetManager(
    private val vmItemInfo: VmItemInfo? = null
) : KoinComponent {

    companion object {
        const val TAG = "VmResetManager"
        const val STATE_INIT = 0
        const val STATE_RESETTING = 1
        const val STATE_FAILED = 2
        /**
         * The outcome codes from here down are the state values this class passes to reportState.
         */
        const val STATE_SUCCESS = 0
        const val STATE_CANCELLED = 1
        const val STATE_ERROR_NO_ID = 2
        const val STATE_ERROR_RESETTING = 3
        const val STATE_ERROR_SYSTEM = 4
        const val STATE_ERROR_QUEUE = 5
        const val STATE_ERROR_DISK = 6
        const val STATE_ERROR_OTHER = 7
        // Sub code of the error callback that is handled like a successful reset
        const val RESET_SUCCESS_CODE = 400010
    }

    /**
     * Each guard below exits the same way: it calls onCancel, reports a state code and returns.
     * Only when every guard passes is the confirmation dialog shown. onSuccess and onFail are
     * passed on to resetCloudDesktopMachine, but onCancel is not.
     */
    fun startResetVm(
        activity: StartBaseActivity,
        fromSource: Int,
        onStartReset: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onFail: ((String) -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        Logger.i("$TAG startResetVm")
        // When no VM info was given, the caller gets no toast. It only gets the cancel callback
        // and the report.
        if (vmItemInfo == null) {
            onCancel?.invoke()
            reportState(fromSource, STATE_ERROR_NO_ID)
            return
        }
        if (vmItemInfo.vmId.isEmpty()) {
            Logger.w("$TAG startResetVm vmId is null")
            activity.startToast(R.string.reset_failed)
            onCancel?.invoke()
            reportState(fromSource, STATE_ERROR_NO_ID)
            return
        }
        // The status is compared with the exact string "reseting". Any other spelling passes this
        // check.
        if (vmItemInfo.vmStatus == "reseting") {
            Logger.w("$TAG startResetVm vm is resetting")
            activity.startToast(R.string.already_in_reseting)
            onCancel?.invoke()
            reportState(fromSource, STATE_ERROR_SYSTEM)
            return
        }
        // The queue component is looked up through Koin on every call. A status value of 2 or 3
        // blocks the reset.
        val queueComponent: LaunchQueueComponent = get()
        if (queueComponent.getStatusValue() == 2 || queueComponent.getStatusValue() == 3) {
            activity.startToast(R.string.in_queue_reject_reseting)
            onCancel?.invoke()
            reportState(fromSource, STATE_ERROR_QUEUE)
            return
        }
        val desc = activity.getString(R.string.system_recover_desc_1)
        val builder = CustomAlertBuilder(
            activity,
            R.layout.layout_alert_with_title2,
            R.style.MainDialogTheme,
            activity.startDialogManager,
            DialogPriority.TWO
        )
        builder.setTitle(R.string.system_recover)
        builder.setMessage(desc)
        builder.setFirst(R.string.system_recover_cancel)
        builder.setSecond(R.string.system_recover_confirm)
        // The first button declines the reset. It reports STATE_CANCELLED and does not touch the
        // VM.
        builder.onFirstButton(callback = {
            onCancel?.invoke()
            reportState(fromSource, STATE_CANCELLED)
        })
        // onStartReset runs before the background job starts. So a caller sees the reset start
        // even if the job then stops because the token is empty.
        builder.onSecondButton(callback = {
            onStartReset?.invoke()
            resetCloudDesktopMachine(activity, fromSource, onSuccess, onFail)
        })
        builder.build().show()
    }

    /**
     * The fallback parameter stays null when startResetVm calls this method. The early exits for
     * an empty token or a resetting VM therefore only report a state.
     */
    private fun resetCloudDesktopMachine(
        activity: StartBaseActivity,
        from: Int,
        success: (() -> Unit)? = null,
        info: ((String) -> Unit)? = null,
        fallback: (() -> Unit)? = null
    ) {
        // The token lookup and the API call run on the IO dispatcher. Every callback and report is
        // posted back through MainThreadHelper.runOnMainThread.
        GlobalScope.launch(Dispatchers.IO) {
            val authManager: UserAuthManager = get()
            val token = authManager.getToken()
            if (token.isEmpty()) {
                Logger.i("$TAG resetCloudDesktopMachine token empty")
                MainThreadHelper.runOnMainThread {
                    fallback?.invoke()
                    reportState(from, STATE_ERROR_NO_ID)
                }
                return@launch
            }
            // The status is checked again here because this method can also be reached without the
            // checks in startResetVm.
            if (vmItemInfo?.vmStatus == "reseting") {
                activity.startToast(R.string.already_in_reseting)
                MainThreadHelper.runOnMainThread {
                    fallback?.invoke()
                    reportState(from, STATE_ERROR_SYSTEM)
                }
                return@launch
            }
            Logger.i("$TAG resetCloudDesktopMachine start")
            val apiService: StartAPI = get()
            apiService.resetVm(token, vmItemInfo?.vmId ?: "", object : CGHttpWithMsgRequestListener {
                override fun onError(module: Int, error: Int, subErrorCode: Int, msg: String) {
                    Logger.i("$TAG resetCloudDesktopMachine onError: $module-$error-$subErrorCode")
                    MainThreadHelper.runOnMainThread {
                        // An error whose sub code is RESET_SUCCESS_CODE is handled exactly like
                        // onSuccess. If the caller gave a success callback, it runs; otherwise a
                        // toast is shown. Either way STATE_SUCCESS is reported.
                        if (subErrorCode == RESET_SUCCESS_CODE) {
                            val successCallback = success
                            if (successCallback == null) {
                                activity.startToast(R.string.reset_success)
                            } else {
                                successCallback.invoke()
                            }
                            reportState(from, STATE_SUCCESS)
                        } else {
                            // The disk-expansion check runs first, so it wins over the fixed sub
                            // codes. For example, sub code 400026 gives
                            // rest_vm_failed_expand_need_open only when isDiskExpandError returns
                            // false. Any unmatched code gives the generic text, with the server
                            // msg formatted into it.
                            val message = when {
                                isDiskExpandError(module, error, subErrorCode) -> {
                                    activity.getString(R.string.rest_vm_when_disk_expand)
                                }
                                subErrorCode == 400003 -> activity.getString(R.string.rest_vm_failed_no_vm)
                                subErrorCode == 400026 -> activity.getString(R.string.rest_vm_failed_expand_need_open)
                                else -> activity.getString(R.string.rest_vm_failed_others, msg)
                            }
                            // A given info callback receives the message instead of a toast being
                            // shown, so the caller decides how to display the failure.
                            val infoCallback = info
                            if (infoCallback == null) {
                                activity.startToast(message)
                            } else {
                                infoCallback.invoke(message)
                            }
                            reportState(from, STATE_RESETTING)
                        }
                    }
                }

                // Same path as the success branch of onError.
                override fun onSuccess(msg: String) {
                    Logger.i("$TAG resetCloudDesktopMachine onSuccess: $msg")
                    MainThreadHelper.runOnMainThread {
                        val successCallback = success
                        if (successCallback == null) {
                            activity.startToast(R.string.reset_success)
                        } else {
                            successCallback.invoke()
                        }
                        reportState(from, STATE_SUCCESS)
                    }
                }
            })
        }
    }

    /**
     * VmEventManager is looked up through Koin on each report rather than stored in a field.
     */
    private fun reportState(from: Int, state: Int) {
        get<VmEventManager>().reportResetVm(from, state)
    }
}
