package com.tencent.start.base.common.view

import android.app.Activity
import android.view.ViewGroup
import app.dialog.DialogPriority
import app.dialog.StartDialogManager

/**
 * A SimpleDialog that fills the screen. isCancelable sets whether Back and outside taps close it.
 */
class FullScreenDialog(
    activity: Activity,
    themeResId: Int,
    layoutId: Int,
    startDialogManager: StartDialogManager,
    dialogPriority: DialogPriority = DialogPriority.TWO
) : SimpleDialog(activity, themeResId, layoutId, startDialogManager, dialogPriority) {

    var isCancelable: Boolean = true
        // Dialog.setCancelable already holds the JVM name setCancelable.
        @JvmName("updateCancelable") set(value) {
            field = value
            setCancelable(value)
        }

    override fun onContentSet() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
