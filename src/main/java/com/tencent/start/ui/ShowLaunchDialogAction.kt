/*
 * Handles a launch failure by reporting it, suspending the launch flow and starting a VM reset
 * through VmResetManager. The onStartReset callback shows the global loading indicator, and each
 * of the three outcome callbacks hides it, then exits with the error's closeVM flag. Only failure
 * exits with 1, and it then opens SettingsActivity with the failure value as showTips.
 */
package com.tencent.start.ui

import com.tencent.start.core.R
import app.event.EventHomeUnInit
import app.event.EventLaunchError
import app.viewmodel.LaunchViewModel
import app.codes.map.VmResetManager
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import com.tencent.start.common.extension.startToast

class ShowLaunchDialogAction(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : () -> Unit {

    override fun invoke() {
        showLaunchDialog()
    }

    private fun showLaunchDialog() {
        // The report is sent before the flow state changes or the reset begins.
        activity._report.reportFailure(
            29348,
            0,
            mapOf("user_select" to "0")
        )
        // Set to LAUNCH_SUSPEND before the reset starts. None of the reset callbacks set it back.
        activity._viewModel.flowState().set(LaunchViewModel.FlowState.LAUNCH_SUSPEND)
        // The reset runs on the VM data from the core's vmManager. On success, EventHomeUnInit is
        // posted and a toast is shown before the exit.
        VmResetManager(activity._viewModel.core().vmManager.getVmData()).startResetVm(activity, 0,
            onStartReset = {
                activity.showGlobalLoading(true)
            },
            onSuccess = {
                EventBus.getDefault().post(EventHomeUnInit())
                activity.showGlobalLoading(false)
                activity.startToast(R.string.reset_finish_launch_later)
                activity.exit(
                    0,
                    closeVM = launchError.closeVM
                )
            },
            onFail = {
                activity.showGlobalLoading(false)
                activity.exit(
                    1,
                    closeVM = launchError.closeVM
                )
                activity.startActivity<SettingsActivity>(
                    "showTips" to it
                )
            },
            onCancel = {
                activity.showGlobalLoading(false)
                activity.exit(
                    0,
                    closeVM = launchError.closeVM
                )
            }
        )
    }

}
