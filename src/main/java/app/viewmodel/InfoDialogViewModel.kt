/*
 * Holds the bindable content of an information dialog: title, message and hint text, icon and
 * color resource ids, and the confirm command, all set by the caller and observed by the layout.
 */
package app.viewmodel

import androidx.databinding.ObservableField
import ui.binding.DelegateCommand
import com.tencent.start.di.InstanceCollection
import org.koin.core.KoinComponent

class InfoDialogViewModel(
    val instance: InstanceCollection
) : StartViewModel(instance), KoinComponent {
    val title = ObservableField<CharSequence>()
    val message = ObservableField<CharSequence>()
    val hint = ObservableField<CharSequence>()
    val iconRes = ObservableField<Int>()
    val colorRes = ObservableField<Int>()
    val confirmCommand = ObservableField<DelegateCommand>()
}
