/*
 * Only the four constructor properties take part in this data class's equals, hashCode, copy and
 * toString. The type, delay, close-visibility and text fields in the body are left out.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

/**
 * 底部banner数据模型
 */
data class ViewItemBottomBanner(
    var url: String? = "",
    var clickCmd: DelegateCommandWithParam<ViewItemBottomBanner>? = null,
    var closeClickCmd: DelegateCommandWithParam<ViewItemBottomBanner>? = null,
    var target: String? = "",
) {
    var bannerType: Int = 1
    var clickDelay: Long = 0

    var closeVisible: Boolean = false

    var bannerTitle: String = ""
    var bannerSubtitle: String = ""
}
