/*
 * Holds two observable command slots for data binding; each setter replaces one slot, and
 * ObservableField notifies observers only when the value changes.
 */
package app.viewmodel

import androidx.databinding.ObservableField
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand

class CommandViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {

    val primaryCommand = ObservableField<DelegateCommand>()

    val secondaryCommand = ObservableField<DelegateCommand>()

    /**
     * Fills the secondary slot, leaving primaryCommand as it is.
     */
    fun setStorage(command: DelegateCommand) {
        secondaryCommand.set(command)
    }

    fun setPrimaryCommand(command: DelegateCommand) {
        primaryCommand.set(command)
    }
}
