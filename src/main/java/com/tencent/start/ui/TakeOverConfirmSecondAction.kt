/*
 * Second-button action of the take-over confirmation: in an IO coroutine in the view model's
 * scope, it asks the API to take over the view model's takeOverTarget, then exits on failure or
 * restarts the launch on success.
 */
package com.tencent.start.ui

import com.tencent.start.R
import app.viewmodel.LaunchViewModel
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.tencent.start.common.extension.startToast

class TakeOverConfirmSecondAction(private val alert: AlertConfigurator) : () -> Unit {
    override fun invoke() {
        Logger.i("LaunchActivity ReasonTakeOverConfirm Second")
        alert.activity._viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Try to take over the running session with a freshly fetched token
            val startApiResult = alert.activity._api.takeOver(
                alert.activity._viewModel.userAuthManager().fetchToken(),
                alert.activity._viewModel.takeOverTarget()
            )
            Logger.i("LaunchActivity ReasonTakeOverConfirm $startApiResult")
            // On failure, the toast and exit are posted with runOnUiThread because this block runs
            // on the IO dispatcher.
            if (!startApiResult) {
                alert.activity.runOnUiThread {
                    alert.activity.applicationContext.startToast(R.string.take_over_cloud_desktop_fail)
                    alert.activity.exit(0, closeVM = alert.event.closeVM)
                }
            } else {
                // On success, the loading title, the LAUNCHING state and the take-over flag are
                // all set before startLaunch is called.
                alert.activity._viewModel.loadingTitle().set(
                    alert.activity.applicationContext.getString(
                        R.string.reconnecting_title
                    )
                )
                alert.activity._viewModel.setLaunchState(LaunchViewModel.LaunchState.LAUNCHING)
                alert.activity._api.setTakeOver(true)
                alert.activity._viewModel.startLaunch()
            }
        }
    }
}
