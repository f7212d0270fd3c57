/*
 * Configures a one-button launch-error dialog. The button tries to open the view model's jump URL
 * in a viewing activity, then exits with 0 and the error's closeVM flag.
 */
package com.tencent.start.ui

import android.content.Intent
import android.net.Uri
import app.toast.CustomAlertBuilder
import app.event.EventLaunchError
import org.jetbrains.anko.attempt

class OpenUrlDialogBuilder(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError
) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        configureDialog(builder)
    }

    private fun configureDialog(builder: CustomAlertBuilder) {
        builder.onFirstButton {
            // If jumpUrl returns null, nothing is opened, but exit still runs.
            activity._viewModel.jumpUrl()?.let {
                // attempt catches any exception from parsing or starting the intent, so exit is
                // still reached.
                attempt {
                    val url = Uri.parse(it)
                    val itt = Intent(Intent.ACTION_VIEW, url)
                    activity.startActivity(itt)
                }
            }
            activity.exit(
                0,
                closeVM = launchError.closeVM
            )
        }
    }

}
