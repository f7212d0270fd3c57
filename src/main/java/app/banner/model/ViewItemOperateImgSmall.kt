/*
 * Holds a small image item's url, target, height, event parameter and a click command that
 * receives this item.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewItemOperateImgSmall(
    val url: String? = "",
    val target: String? = "",
    val height: Int = 0,
    val eventParam: ViewItemEventParam,
    val clickCommand: DelegateCommandWithParam<ViewItemOperateImgSmall>
)
