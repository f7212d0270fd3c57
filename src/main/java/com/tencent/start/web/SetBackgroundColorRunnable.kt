/*
 * When run, parses the first string as a color and paints the progress bar background with it.
 */
package com.tencent.start.web

import android.graphics.Color

class SetBackgroundColorRunnable(
    private val base64String1: String,
    private val _this: WebViewActivity,
    private val base64String: String) : Runnable {

    override fun run() {
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string.
        _this._binding.progressBar.setBackgroundColor(Color.parseColor(base64String1))
    }
}
