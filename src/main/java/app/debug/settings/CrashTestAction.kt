/*
 * Calls CrashReport.testNativeCrash from the crash-report library to trigger a native test crash.
 */
package app.debug.settings

import com.tencent.feedback.eup.CrashReport

object CrashTestAction {
    fun perform() {
        CrashReport.testNativeCrash()
    }
}
