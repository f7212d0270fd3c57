/*
 * Holds a nullable image url and target, each defaulting to an empty string, a height defaulting
 * to 0, event data and a click command.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewItemOperateImgBig (
    val url: String? = "",
    val target: String? = "",
    val height: Int = 0,
    val eventParam: ViewItemEventParam,
    val clickCommand: DelegateCommandWithParam<ViewItemOperateImgBig>
){

}
