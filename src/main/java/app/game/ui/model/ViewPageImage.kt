/*
 * Wraps a single image string as a data class value.
 */
package app.game.ui.model

data class ViewPageImage(
    val image:String
)
