/*
 * Sets up a launch-error alert with two handlers: the first calls exit(0) with the error's closeVM
 * flag, and the second stays in place and calls proceedLaunch on the view model.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class ReconnectAlertConfigurer(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : (CustomAlertBuilder) -> Unit {
    override fun invoke(builder: CustomAlertBuilder) {
        builder.onFirstButton {//退出云端
            activity.exit(0, closeVM = launchError.closeVM)
        }
        builder.onSecondButton {//重连
            activity._viewModel.proceedLaunch()
        }
    }
}
