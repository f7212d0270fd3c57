/*
 * Carries the image, texts, target, optional background color and event data for one large item,
 * plus separate image, item and button click commands typed on this class; height defaults to 0.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewItemOperateBig(
    val image: String,
    val title: String,
    val subTitle: String,
    val buttonText: String,
    val target: String,
    val bgColor: String?,
    val eventParam: ViewItemEventParam,

    val clickImageCommand: DelegateCommandWithParam<ViewItemOperateBig>,
    val clickOperateCommand: DelegateCommandWithParam<ViewItemOperateBig>,
    val clickButtonCommand: DelegateCommandWithParam<ViewItemOperateBig>,
    val height: Int = 0
)
