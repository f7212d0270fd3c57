/*
 * Immutable pair of text and background ids for a button corner mark.
 */
package app.game.popup

data class TipsButtonCornerMark(
        val textId: Int,
        val backgroundId: Int
)
