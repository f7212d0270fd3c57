/*
 * Holds observable state that bound views can watch for a tips strip: a view command, a visibility
 * flag, a click command taking a Boolean, and a close command receiving this holder.
 */
package app.banner.model

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

class AdTipsObservables {

    val tipsView: ObservableField<DelegateCommand> = ObservableField()

    // 是否可见
    val tipsVisible: ObservableBoolean = ObservableBoolean()

    // tips点击
    val tipsClickCmd: ObservableField<DelegateCommandWithParam<Boolean>> = ObservableField()

    // close点击
    val tipsCloseCmd: ObservableField<DelegateCommandWithParam<AdTipsObservables>> =
        ObservableField()
}
