/*
 * Has the same fields and defaults as the big image item, with its click command typed on this
 * middle-sized class.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewItemOperateImgMiddle (
    val url: String? = "",
    val target: String? = "",
    val height: Int = 0,
    val eventParam: ViewItemEventParam,
    val clickCommand: DelegateCommandWithParam<ViewItemOperateImgMiddle>
){

}
