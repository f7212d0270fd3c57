/*
 * Sets up a two-button launch-error alert: the first button relaunches through the view model, and
 * the second opens the disk manager activity with 26, then calls exit(0) with the error's closeVM
 * flag.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError
import app.viewmodel.LaunchViewModel
import com.tencent.start.web.DiskManagerActivity.Companion.openDiskManagerActivity

class DiskAlertConfigurer(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError,
) : (CustomAlertBuilder) -> Unit {
    override fun invoke(builder: CustomAlertBuilder) {
        builder.onFirstButton {// 重拾云游戏,再次进入云端
            // The flow state is set to PROGRESSING before relaunch is requested.
            activity._viewModel.flowState().set(LaunchViewModel.FlowState.PROGRESSING)

            // The callback given to relaunch is the only place here that exits with code 1; when
            // it runs is up to the view model.
            activity._viewModel.relaunch {
                activity.exit(1, closeVM = launchError.closeVM)
            }
        }
        builder.onSecondButton {//去云盘清理空间
            activity.openDiskManagerActivity(26)
            activity.exit(0, closeVM = launchError.closeVM)
        }
    }

}
