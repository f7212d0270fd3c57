/*
 * Configures a two-button launch-error dialog. The first button logs a cancel and exits with 0 and
 * the error's closeVM flag. The second button leaves the activity open and calls proceedLaunch on
 * its view model.
 */
package com.tencent.start.ui

import com.orhanobut.logger.Logger
import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class VmCheckDialogBuilder(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        configureDialog(builder)
    }

    private fun configureDialog(builder: CustomAlertBuilder) {
        builder.onFirstButton {
            Logger.i("LaunchActivity checkOtherRunningVm cancel")
            activity.exit(
                0,
                closeVM = launchError.closeVM
            )
        }
        builder.onSecondButton {
            activity._viewModel.proceedLaunch()
        }
    }

}
