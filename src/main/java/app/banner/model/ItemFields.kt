/*
 * Groups observable fields so bound views refresh whenever a value is set.
 */
package app.banner.model

import android.text.SpannableString
import androidx.databinding.ObservableField
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

class ItemFields {

    val spannableText = ObservableField<SpannableString>()

    val text = ObservableField<String>()

    /**
     * The command takes this item itself as its parameter.
     */
    val clickCmd = ObservableField<DelegateCommandWithParam<ItemFields>>()

    val style = ObservableField<DelegateCommand>()
}
