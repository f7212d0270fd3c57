package com.tencent.start.base.common.display

import android.content.Context

/**
 * The screen's width in pixels, read from the display each time.
 */
class DisplayInfo(private val context: Context) {
    val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels
}
