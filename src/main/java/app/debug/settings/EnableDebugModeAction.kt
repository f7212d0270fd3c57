/*
 * A no-argument function object, usable as a callback, whose invocation calls
 * ActivityStack.exitApp(true).
 */
package app.debug.settings

import app.upgrade.activity.ActivityStack

object EnableDebugModeAction : () -> Unit {
    override fun invoke() {
        ActivityStack.exitApp(true)
    }
}
