/*
 * Holds observable values for one card view, so anything observing them is notified whenever a
 * value is set.
 */
package app.game.ui.model

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ui.binding.DelegateCommand

class CardViewState{
    val title = ObservableField<String>()
    val subtitle = ObservableField<String>()
    val count = ObservableField<Int>()
    val description = ObservableField<String>()
    val label = ObservableField<String>()
    val firstClickCommand = ObservableField<DelegateCommand>()
    val secondClickCommand = ObservableField<DelegateCommand>()
    /**
     * Both flags start false, because ObservableBoolean defaults to false when no initial value is
     * passed.
     */
    val visible = ObservableBoolean()
    val selected = ObservableBoolean()
    val clickCommand = ObservableField<DelegateCommand>()
}
