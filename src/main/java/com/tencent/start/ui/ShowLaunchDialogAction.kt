package com.tencent.start.ui

import com.tencent.start.core.R
import app.event.EventHomeUnInit
import app.event.EventLaunchError
import app.viewmodel.ImageLoader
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
        // Reports the failure with user_select set to 0 before any reset work starts.
        LaunchActivity.getReportApiOf(activity).reportFailure(
            29348,
            0,
            mapOf("user_select" to "0")
        )
        // Marks the launch as suspended before the reset, so the state is already set when any
        // callback runs.
        activity.viewModel.launchState().set(ImageLoader.State.LAUNCH_SUSPEND)
        // Every outcome hides the loading indicator and exits. Only the error path passes jump 1
        // and opens SettingsActivity with the error as showTips.
        VmResetManager(activity.viewModel.repository().vmService()).startResetVm(activity, 0,
            beforeStart = {
                activity.showGlobalLoading(true)
            },
            afterSuccess = {
                EventBus.getDefault().post(EventHomeUnInit())
                activity.showGlobalLoading(false)
                activity.startToast(R.string.reset_finish_launch_later)
                activity.exitWithConfirm(
                    jump = 0,
                    closeVM = launchError.closeVM
                )
            },
            afterError = {
                activity.showGlobalLoading(false)
                activity.exitWithConfirm(
                    jump = 1,
                    closeVM = launchError.closeVM
                )
                activity.startActivity<SettingsActivity>(
                    "showTips" to it
                )
            },
            afterCancel = {
                activity.showGlobalLoading(false)
                activity.exitWithConfirm(
                    jump = 0,
                    closeVM = launchError.closeVM
                )
            }
        )
    }

}
