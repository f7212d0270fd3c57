/*
 * Holds observable card state for data binding: a styled title, a subtitle, a click command that
 * receives this card holder, and a parameterless view command.
 */
package app.banner.model

import android.text.SpannableString
import androidx.databinding.ObservableField
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

class AdCardObservables {

    val titleText: ObservableField<SpannableString> = ObservableField()

    // 副标题
    val subtitleText: ObservableField<String> = ObservableField()

    val cardClickCmd: ObservableField<DelegateCommandWithParam<AdCardObservables>> =
        ObservableField()

    val cardView: ObservableField<DelegateCommand> = ObservableField()
}
