/*
 * Configures a dialog with a single button. That button exits the activity with 1 rather than 0
 * and forwards the error's closeVM flag.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class ShowSingleActionDialog(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        configureDialog(builder)
    }

    private fun configureDialog(builder: CustomAlertBuilder) {
        builder.onFirstButton {
            activity.exit(
                1,
                closeVM = launchError.closeVM
            )
        }
    }

}
