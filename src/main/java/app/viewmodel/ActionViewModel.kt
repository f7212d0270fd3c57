/*
 * Holds two bindable commands and two bindable flags: callers push both commands and the primary
 * flag in, while the secondary flag reflects ActivityStack.canExit() only as of the last
 * loadSecondaryFlag call.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.upgrade.activity.ActivityStack
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand

class ActionViewModel(val instances: InstanceCollection) : BaseViewModel(instances) {
    val primaryCommand = ObservableField<DelegateCommand>()
    val primaryFlag = ObservableBoolean()
    val secondaryFlag = ObservableBoolean()
    val secondaryCommand = ObservableField<DelegateCommand>()

    /**
     * Fills primaryCommand, not a storage field.
     */
    fun setStorage(command: DelegateCommand) {
        primaryCommand.set(command)
    }

    fun setSecondaryCommand(command: DelegateCommand) {
        secondaryCommand.set(command)
    }

    fun setPrimaryFlag(flag: Boolean) {
        primaryFlag.set(flag)
    }

    fun loadSecondaryFlag() {
        secondaryFlag.set(ActivityStack.canExit())
    }
}
