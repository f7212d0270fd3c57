/*
 * Configures a dialog for an app-switch event. Its first button navigates with StartRouter to the
 * event's switchAppJumpUrl and uses the activity as context.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventSwitchApp
import app.route.StartRouter

class LaunchDialogConfigurer(
    private val activity: LaunchActivity,
    private val switchApp: EventSwitchApp
) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        configureDialog(builder)
    }

    private fun configureDialog(builder: CustomAlertBuilder) {
        builder.onFirstButton {
            StartRouter.navigate(
                context = activity,
                pageUri = switchApp.switchAppJumpUrl
            )
        }
        // The callback returns false in every case, whatever state the dialog is in.
        builder.onCanDismiss {
            false
        }
    }

}
