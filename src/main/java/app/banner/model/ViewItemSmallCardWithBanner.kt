/*
 * Holds a small card with banner: image url, name, description, background color, tags and event
 * parameter.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

/**
 * Only tags can be reassigned, and both commands receive this card as their parameter.
 */
data class ViewItemSmallCardWithBanner(
    val url: String,
    val name: String,
    val desc: String,
    val height: Int = 0,
    val bgColor: String,
    var tags: List<String>,
    val eventParam: ViewItemEventParam,
    val imgClickCmd: DelegateCommandWithParam<ViewItemSmallCardWithBanner>,
    val clickCmd: DelegateCommandWithParam<ViewItemSmallCardWithBanner>
)
