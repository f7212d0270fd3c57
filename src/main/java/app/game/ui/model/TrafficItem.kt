/*
 * Pairs fixed text and a click command with mutable display flags and a text color that defaults
 * to white.
 */
package app.game.ui.model

import app.config.AppResource
import ui.binding.DelegateCommand

data class TrafficItem(
    val textStr: String,
    val clickCommand: DelegateCommand,
    var levelShow: Boolean = false,
    var dividerShow: Boolean = true,
    var textColor: Int = AppResource.color.white
)
