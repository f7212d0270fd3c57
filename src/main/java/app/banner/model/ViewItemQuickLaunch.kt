/*
 * Wraps a quick-launch file item with its position index and an observable selection flag, and
 * exposes two of the item's fields as title and subtitle for binding.
 */
package app.banner.model

import androidx.databinding.ObservableBoolean
import app.game.ui.model.QuickLaunchFileItem
import org.koin.core.KoinComponent

open class ViewItemQuickLaunch(
    val quickLaunchFileItem: QuickLaunchFileItem,
    val index: Int = 0
): KoinComponent {
    // Selection state, observed by the bound view
    val selected = ObservableBoolean(false)

    fun getTitle(): String { return quickLaunchFileItem.iconPath }

    fun getSubtitle(): String { return quickLaunchFileItem.appName }
}
