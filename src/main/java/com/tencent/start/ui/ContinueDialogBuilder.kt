package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class ContinueDialogBuilder(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        configureDialog(builder)
    }

    private fun configureDialog(builder: CustomAlertBuilder) {
        // Both buttons exit with jump 0.
        builder.onFirstButton {
            activity.exit(
                0,
                closeVM = launchError.closeVM
            )
        }
        // The restart is passed as finishAction, so it is left to exit rather than run
        // directly here.
        builder.onSecondButton {
            activity.exit(
                0,
                closeVM = launchError.closeVM,
                finishAction = {
                    activity.restartLaunchGame()
                }
            )
        }
    }

}
