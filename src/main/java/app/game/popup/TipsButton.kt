/*
 * Immutable tips button: label as text or textId (default -1), colors, optional corner mark.
 */
package app.game.popup

data class TipsButton(
        val text: CharSequence? = null,
        val textId: Int = -1,
        val textColorId: Int,
        val backgroundId: Int,
        val cornerMark: TipsButtonCornerMark? = null
)
