/*
 * Holds a top banner's state: an observable list of items of any type, two timing values, its
 * height, and image and video counts with optional ids.
 */
package app.banner.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ui.binding.DelegateCommandWithParam

/**
 * Because pause and exposeCommand are observable, a bound view sees their changes; exposeCommand
 * stays empty until a command is set.
 */
data class ViewItemTopBanner(
    val items: ObservableArrayList<Any>,
    val duration: Int,
    val fetchAdvertDuration: Long,
    val height: Int,
    val gdtImgCount: Int,
    val gdtVideoCount: Int,
    val gdtImgAtid: Int? = null,
    val gdtVideoAtid: Int? = null,
    val pause: ObservableBoolean = ObservableBoolean(false),
    // Command invoked with a banner index
    val exposeCommand: ObservableField<DelegateCommandWithParam<Int>> = ObservableField()
)
