/*
 * Immutable button description with display text plus type and target strings, all required.
 */
package app.game.ui.model

data class TitleButton(
    val text: String,
    val type: String,
    val target: String
)
