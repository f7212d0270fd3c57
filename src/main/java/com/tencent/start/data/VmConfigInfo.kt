package com.tencent.start.data

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.state.game.GameState
import com.tencent.start.R
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

/**
 * One cloud PC product of the desktop config list ("vm_list"): its card texts and prices, the
 * status of its VM, and the commands the home card runs.
 */
class VmConfigInfo(
    val gameId: String,
    val name: String,
    val iconUrl: String,
    val backImageUrl: String,
    val price: Int,
    val crossPrice: Int,
    val gpuLevel: String,
    val gpuLevelDesc: String,
    val hasOtherSetting: Boolean,
    val otherSettingTitle: String,
    val otherSettingDesc: String
) {
    /** The VM's status as the VM list reports it; "closed" until one is known. The card's button follows it. */
    var vmStatus: String = STATUS_CLOSED
        set(value) {
            field = value
            buttonStatus.set(GameState.isStartedState(value))
        }

    /** The price line the home card shows, built by the screen from price and crossPrice. */
    val priceText = ObservableField<CharSequence>()

    /** The GPU line of the card. */
    val gpuText = ObservableField<CharSequence>(gpuLevel)

    /** The card's start button text; while the VM runs (buttonStatus) the button gives way to the running panel. */
    val buttonText = ObservableInt(R.string.vm_card_start)
    val buttonStatus = ObservableBoolean(false)

    /** Whether the product is under maintenance, and the tips shown when it is started then. */
    val isMaintain = ObservableBoolean(false)
    val maintainTips = ObservableField<CharSequence>()

    var graphicsCardCommand: DelegateCommandWithParam<String>? = null
    var startCommand: DelegateCommand? = null

    /** The product the home screen marks as current. */
    val tag: String get() = gameId

    fun updateStatus(status: String) {
        vmStatus = status
    }

    /** Back to the state of a signed-out user: no VM running. */
    fun reset() {
        vmStatus = STATUS_CLOSED
    }

    companion object {
        const val STATUS_CLOSED = "closed"
    }
}
