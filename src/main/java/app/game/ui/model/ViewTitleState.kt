/*
 * Holds one observable title string, and setting it notifies observers.
 */
package app.game.ui.model

import androidx.databinding.ObservableField

class ViewTitleState{
    val title = ObservableField<String>()
}
