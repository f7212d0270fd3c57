/*
 * Immutable tips entry whose click command takes the entry itself.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewAdTipsItem(
    val id: String,
    val title: String,
    val clickCmd: DelegateCommandWithParam<ViewAdTipsItem>
)
