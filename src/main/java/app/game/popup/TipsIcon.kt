/*
 * Immutable icon description holding an icon id and its ratio as a string.
 */
package app.game.popup

data class TipsIcon(
        val iconId: Int,
        val iconRatio: String
)
