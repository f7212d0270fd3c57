/*
 * Bundles an observable title and TrafficItem list, whose changes notify bound views, with the
 * ItemBinding used to render each item.
 */
package app.game.ui.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import me.tatarka.bindingcollectionadapter2.ItemBinding

data class SettingTrafficMenu(
    val title: ObservableField<String>,
    val menuItems: ObservableArrayList<TrafficItem>,
    val itemBinding: ItemBinding<TrafficItem>
)
