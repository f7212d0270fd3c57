package com.tencent.start.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.viewmodel.BaseViewModel
import com.tencent.start.R
import com.tencent.start.di.InstanceCollection

/**
 * The delete zone under the recent shortcuts: shown while a card is dragged, and drawn in its
 * selected look while the card is over it.
 */
class ShortcutDeleteZoneViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {
    val showDeleteZone = ObservableBoolean(false)
    val deleteZoneBackground = ObservableInt(R.drawable.delete_zone_normal)
    val deleteIcon = ObservableInt(R.drawable.shortcut_delete_normal)
    val deleteTextColor = ObservableInt(R.color.delete_text_color_normal)
}
