/*
 * Configures a launch-error alert by giving the builder's first and second buttons each a confirm
 * action built with this configurator, which carries the activity and event.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError

class AlertConfigurator(val activity: LaunchActivity, val event: EventLaunchError) : (CustomAlertBuilder) -> Unit {

    override fun invoke(builder: CustomAlertBuilder) {
        builder.onFirstButton(TakeOverConfirmFirstAction(this))
        builder.onSecondButton(TakeOverConfirmSecondAction(this))
    }
}
