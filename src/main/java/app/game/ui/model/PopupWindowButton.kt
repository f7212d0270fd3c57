/*
 * Holds a popup button's name, type, target, index and style, all read-only.
 */
package app.game.ui.model

data class PopupWindowButton (
    val name: String,
    val type: String,
    val target: String,
    val index: Int,
    val style: String
)
