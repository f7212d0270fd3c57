/*
 * First-button action of the take-over confirmation: it calls setTakeOver(false) on the API, then
 * calls exit(0) with the event's closeVM flag from an IO coroutine in the view model's scope.
 */
package com.tencent.start.ui

import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class TakeOverConfirmFirstAction(private val alert: AlertConfigurator) : () -> Unit {
    override fun invoke() {
        Logger.i("LaunchActivity ReasonTakeOverConfirm First")
        alert.activity._api.setTakeOver(false)
        alert.activity._viewModel.viewModelScope.launch(Dispatchers.IO) {
            alert.activity.exit(0, closeVM = alert.event.closeVM)
        }
    }

}
