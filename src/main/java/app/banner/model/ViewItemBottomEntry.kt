/*
 * Bottom entry item holding only a command that takes the entry itself.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class ViewItemBottomEntry(
    val clickCommand: DelegateCommandWithParam<ViewItemBottomEntry>
)
