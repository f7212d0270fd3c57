/*
 * Describes one menu entry: icon and text resource ids, a description, and optional click
 * commands.
 */
package app.game.ui.model

import ui.binding.DelegateCommand

/**
 * Only dividerShow is mutable; clickCommand may be null.
 */
data class MenuItem(
    val iconId: Int,
    val textId: Int,
    val descContent: CharSequence,
    val clickCommand: DelegateCommand?,
    val longClickCommand: DelegateCommand? = null,
    var dividerShow: Boolean = true,
    val forbidden: Boolean = false
)
