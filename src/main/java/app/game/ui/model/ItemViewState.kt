/*
 * Holds observable state for one item view, so setting a value notifies observers; the three
 * commands and the Int selection callback carry its actions.
 */
package app.game.ui.model

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

class ItemViewState{
    val context = ObservableField<Context>()
    /**
     * Unlike visible and loading, enabled starts true, so the item stays enabled until it is set
     * otherwise.
     */
    val enabled = ObservableBoolean(true)
    val leftClickCommand = ObservableField<DelegateCommand>()
    val rightClickCommand = ObservableField<DelegateCommand>()
    val visible = ObservableBoolean(false)
    val loading = ObservableBoolean(false)
    val selectionCallback = ObservableField<DelegateCommandWithParam<Int>>()
    val startValue = ObservableField<Int>()
    val endValue = ObservableField<Int>()
    val spacing = ObservableField<Int>()
    val actionCommand = ObservableField<DelegateCommand>()
}
