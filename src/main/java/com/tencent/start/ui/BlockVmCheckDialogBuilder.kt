/*
 * Configures a one-button launch-error dialog: the button logs the block check, then exits the
 * activity with 0 and forwards the error's closeVM flag. No second button or dismiss rule is set
 * here.
 */
package com.tencent.start.ui

import com.orhanobut.logger.Logger
import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class BlockVmCheckDialogBuilder(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        configureDialog(builder)
    }

    private fun configureDialog(builder: CustomAlertBuilder) {
        builder.onFirstButton {
            Logger.i("LaunchActivity checkOtherRunningVmBlock")
            activity.exit(
                0,
                closeVM = launchError.closeVM
            )
        }
    }

}
