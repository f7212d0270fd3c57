/*
 * Sets up a launch-error alert with a single button handler, which calls exit with code 1 and the
 * error's closeVM flag.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class RetryAlertConfigurer(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError,
) : (CustomAlertBuilder) -> Unit {
    override fun invoke(builder: CustomAlertBuilder) {
        builder.onFirstButton {//重试
            activity.exit(1, closeVM = launchError.closeVM)
        }
    }
}
