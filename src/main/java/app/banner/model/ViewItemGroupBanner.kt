/*
 * Pairs a banner image url with a click command typed on this banner class.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewItemGroupBanner(
    val url: String, val clickCommand: DelegateCommandWithParam<ViewItemGroupBanner>
)
