/*
 * Sets EnableDebugModeAction, which calls ActivityStack.exitApp(true), as the builder's
 * first-button handler.
 */
package app.debug.settings

import app.toast.CustomAlertBuilder

object DebugAlertConfigurer {
    fun configure(builder: CustomAlertBuilder) {
        builder.onFirstButton(EnableDebugModeAction)
    }
}
