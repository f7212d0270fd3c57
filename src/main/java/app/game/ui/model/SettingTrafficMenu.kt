package app.game.ui.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import j.a.a.j_2

/**
 * Observable title and items let bound views update when their contents change.
 */
data class SettingTrafficMenu(
    val title: ObservableField<String>,
    val menuItems: ObservableArrayList<TrafficItem>,
    val itemBinding: j_2<TrafficItem>
)
