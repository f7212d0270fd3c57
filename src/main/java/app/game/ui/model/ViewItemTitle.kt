/*
 * A title's text, with an optional button and an optional click callback.
 */
package app.game.ui.model

import ui.binding.DelegateCommandWithParam

data class ViewItemTitle(
    val text:String,
    val button:TitleButton ?=null,
    val clickCommand:DelegateCommandWithParam<ViewItemTitle> ?=null
)
