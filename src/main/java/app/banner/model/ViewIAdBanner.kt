package app.banner.model

import ui.binding.DelegateCommandWithParam

/**
 * url and target default to empty strings, but from defaults to null.
 */
data class ViewIAdBanner(
    var url: String? = "",
    var clickCmd: DelegateCommandWithParam<ViewIAdBanner>? = null,
    var closeClickCmd: DelegateCommandWithParam<ViewIAdBanner>? = null,
    var target: String? = "",
    var from: String? = null,
    // 关闭按钮是否可见
    var closeBtnVisible: Boolean = false
)
