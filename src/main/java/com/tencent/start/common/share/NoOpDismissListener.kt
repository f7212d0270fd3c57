/*
 * Supplies one shared dismiss listener, the companion's instance, whose callback does nothing.
 */
package com.tencent.start.common.share

import android.content.DialogInterface

internal class NoOpDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {

    }

    companion object {
        val instance: NoOpDismissListener = NoOpDismissListener()
    }
}
