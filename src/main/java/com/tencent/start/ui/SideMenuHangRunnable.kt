/*
 * Syncs the given SideMenuHangBar's progress when run; any other or null view fails the cast.
 */
package com.tencent.start.ui

import android.view.View
import com.tencent.start.common.view.SideMenuHangBar

class SideMenuHangRunnable(private val view:View?) : Runnable {
    override fun run() {
        (view as SideMenuHangBar).syncProgress()
    }
}
