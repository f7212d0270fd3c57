/*
 * Sets up a two-button launch-error alert where both buttons report event 29041 with the game id
 * and then call exit(0) with the error's closeVM flag; the second button also opens the coins
 * activity with 26 before exiting.
 */
package com.tencent.start.ui

import app.toast.CustomAlertBuilder
import app.event.EventLaunchError
import com.tencent.start.web.CoinsActivity.Companion.openCoinsActivity

class CoinsAlertConfigurer(
    private val activity: LaunchActivity,
    private val launchError: EventLaunchError,
) : (CustomAlertBuilder) -> Unit {
    override fun invoke(builder: CustomAlertBuilder) {
        builder.onFirstButton {//取消
            // click is "0" here and "1" on the second button, which tells the two choices apart in
            // the report.
            activity._report.reportFailure(29041, -1, mapOf("game_id" to activity._viewModel.gameId(), "click" to "0"))
            activity.exit(0, closeVM = launchError.closeVM)
        }
        builder.onSecondButton {//立即充值
            activity._report.reportFailure(29041, -1, mapOf("game_id" to activity._viewModel.gameId(), "click" to "1"))
            activity.openCoinsActivity(26)
            activity.exit(0, closeVM = launchError.closeVM)
        }
    }

}
