/*
 * Describes a network menu entry with a required click command and an optional long-click command.
 */
package app.game.ui.model

import ui.binding.DelegateCommand

data class NetworkMenuItem (
        val textId: Int,
        val clickCommand: DelegateCommand,
        var subTextId: String = "",
        val longClickCommand: DelegateCommand? = null,
        var dividerShow: Boolean = true
)
