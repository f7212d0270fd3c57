package app.viewmodel

import androidx.databinding.ObservableField
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand

/** Model of the error page: the command its refresh text runs when clicked. */
class ErrorViewModel(instance: InstanceCollection) : BaseViewModel(instance) {

    val refreshCommand = ObservableField<DelegateCommand>()
}
