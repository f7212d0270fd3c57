/*
 * Mutable banner item with a url, target and source, plus optional click and close commands that
 * each receive the item itself.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class IAdBannerItem(
    var url: String? = "",
    var clickCmd: DelegateCommandWithParam<IAdBannerItem>? = null,
    var closeClickCmd: DelegateCommandWithParam<IAdBannerItem>? = null,
    var target: String? = "",
    var from: String? = null,
    // 关闭按钮是否可见
    var closeBtnVisible: Boolean = false
)
